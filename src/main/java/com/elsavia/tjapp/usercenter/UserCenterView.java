package com.elsavia.tjapp.usercenter;

import com.elsavia.tjapp.ViewContract;

/**
 * The user centre screen as its view model sees it.
 */
public interface UserCenterView extends ViewContract {
}
