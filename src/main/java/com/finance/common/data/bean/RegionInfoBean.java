package com.finance.common.data.bean;

/**
 * Minimal placeholder so RegionService compiles on this branch; the full bean comes from the
 * data-bean branch.
 */
public class RegionInfoBean extends BaseBean {
}
