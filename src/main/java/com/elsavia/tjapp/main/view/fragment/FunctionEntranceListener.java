/*
 * Handles taps on the home page's function entrances. Nothing happens once the page is destroyed.
 * An entrance with login state 1 needs a logged-in account; when the user is logged out, a login
 * check runs with a LoginCheckCallback that opens the entrance afterwards. Every other case opens
 * the entrance at once through HomePage.launchEntrance.
 */
package com.elsavia.tjapp.main.view.fragment;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.utils.UserSessionHelper;

import entrance.FunctionAdapter;

/**
 * 功能入口点击监听
 */
class FunctionEntranceListener implements FunctionAdapter.EntranceClickListener {
    final HomePage page;

    FunctionEntranceListener(HomePage pageForLambda) {
        this.page = pageForLambda;
    }

    @Override
    public void onEntranceClick(FunctionEntranceEntity entrance) {
        if (page.isPageDestroyed()) return;
        if (entrance.getLoginState() == 1) {
            if (!AccountManager.getInstance().isLogin()) {
                // checkLogin needs an activity; without one the tap is dropped.
                if (page.getActivity() == null) return;
                new UserSessionHelper().checkLogin(page.getActivity(), new LoginCheckCallback(this, entrance));
                return;
            }
            HomePage.launchEntrance(page, entrance);
            return;
        }
        HomePage.launchEntrance(page, entrance);
    }
}
