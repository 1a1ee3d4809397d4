// Stand-in for AMap's search SDK AMapException: the result codes the search callbacks carry.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_SUCCESS = 1000;
}
