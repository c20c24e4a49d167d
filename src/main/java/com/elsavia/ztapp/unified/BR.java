package com.elsavia.ztapp.unified;

/**
 * Data binding variable ids of the unified login module (what the data binding compiler generates
 * as BR). Its layouts declare no variables that are set by id, so only _all (every property) is here.
 */
public class BR {
  public static final int _all = 0;
}
