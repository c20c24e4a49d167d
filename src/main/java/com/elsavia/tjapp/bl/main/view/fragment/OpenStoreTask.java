/*
 * Deferred step of LoginRedirect: when run, it passes the redirect's URL to its fragment's
 * openStoreWebFragment.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

class OpenStoreTask implements Runnable {
    private final LoginRedirect redirect;

    OpenStoreTask(LoginRedirect redirect) {
        this.redirect = redirect;
    }

    @Override
    public void run() {
        redirect.fragment.openStoreWebFragment(redirect.url);
    }
}
