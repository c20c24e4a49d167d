/*
 * View model for the user centre view, holding a log tag and its own repository instance.
 */
package com.elsavia.tjapp.usercenter;

import com.elsavia.tjapp.BaseViewModel2;

public class UserCenterViewModel extends BaseViewModel2<UserCenterView> {

    public final String TAG = this.getClass().getSimpleName();


    private UserCenterRepository repository = new UserCenterRepository();

}
