package com.elsavia.tjapp.invoice.manager;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.ViewModelData;

/**
 * Holds no state of its own; it only fills the base activity's type parameter.
 */
public class InvoicesManagerViewModel extends BaseViewModel<ViewModelData> {
}
