/*
 * Empty view model that ties the manager activity to BaseViewModel2.
 */
package com.elsavia.tjapp.invoice.manager;

import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.ViewContract;

public class InvoicesManagerViewModel extends BaseViewModel2<ViewContract> {
}
