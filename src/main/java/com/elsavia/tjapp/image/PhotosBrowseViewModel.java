/*
 * Declares a view model that adds no members to BaseViewModel.
 */
package com.elsavia.tjapp.image;

import com.elsavia.tjapp.BaseViewModel;

public class PhotosBrowseViewModel extends BaseViewModel {
}
