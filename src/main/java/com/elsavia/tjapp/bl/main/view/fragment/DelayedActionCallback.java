/*
 * Login callback that waits 200 ms on the page's root view after a successful login, then opens
 * the store web view for the url it holds.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import com.elsavia.tjapp.LoginCallback;
import com.elsavia.tjapp.databinding.FragmentHomePageBinding;

class DelayedActionCallback implements LoginCallback {
    
    final HomePage page;
    final String url;
    
    DelayedActionCallback(HomePage page, String url) {
        this.page = page;
        this.url = url;
    }
    
    @Override
    public void onLoginSuccess() {
        page.getBinding().layoutRoot.postDelayed(new DelayedActionRunnable(this),200);
    }
}
