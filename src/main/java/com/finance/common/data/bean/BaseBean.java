package com.finance.common.data.bean;

import java.io.Serializable;

/**
 * The base of the app's data beans: each one travels as a Serializable extra.
 */
public class BaseBean implements Serializable {
}
