/*
 * Plain holder for a place's coordinates, address, name and region.
 */
package com.calterel.finance.caption.common.ui.model;

public class MapPlace {

    public double latitude;

    public double longitude;

    public String address;

    public String name;

    public String region;

}
