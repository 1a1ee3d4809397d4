// Stand-in for AMap's search SDK GeocodeResult (address to point). Only named by the listener;
// the app asks for no such search, so none is ever made.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
