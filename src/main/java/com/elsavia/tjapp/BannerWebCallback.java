/*
 * Pairs a BannerWebActivity with a URL and registers as a HistoryStore listener without overriding
 * any method.
 */
package com.elsavia.tjapp;

import history.HistoryStore;

public final class BannerWebCallback implements HistoryStore.Listener {
    public final BannerWebActivity activity;
    public final String url;

    public BannerWebCallback(BannerWebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}
