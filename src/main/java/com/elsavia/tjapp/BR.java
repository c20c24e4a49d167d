package com.elsavia.tjapp;

/**
 * Data binding variable ids of this module (what the data binding compiler generates as BR). The
 * bindings pass these ids to setVariable and notifyPropertyChanged; 0 (_all) means every property.
 */
public class BR {
  public static final int _all = 0;

  public static final int audioInfo = 1;

  public static final int headerViewModel = 4;

  public static final int orderDetail = 7;

  public static final int entity = 23;

  public static final int viewModel = 24;
}
