package com.calterel.common.marker;

/**
 * 标识接口，不声明任何方法
 */
public interface Marker {

}
