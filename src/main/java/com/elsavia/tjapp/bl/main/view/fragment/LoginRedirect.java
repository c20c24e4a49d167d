/*
 * Login callback that, after login succeeds, posts an OpenStoreTask 200 ms later so the given URL
 * opens in the fragment's store bottom fragment.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import android.os.Handler;

import com.elsavia.tjapp.LoginCallback;

class LoginRedirect implements LoginCallback {

    final UserFragmentNew fragment;
    final String url;

    LoginRedirect(UserFragmentNew fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onLoginSuccess() {
        new Handler().postDelayed(new OpenStoreTask(this), 200);
    }

}
