/*
 * Posts a ProductsCallback response body to the UI thread, where loadJs passes it to the page
 * function named by the callback's action.
 */
package com.elsavia.tjapp.bl.recharge;

class LoadJsRunnable implements Runnable {
    final ProductsCallback productsCallback;
    final String json;

    public LoadJsRunnable(ProductsCallback productsCallback, String json) {
        this.productsCallback = productsCallback;
        this.json = json;
    }

    @Override
    public void run() {
        NewStoreCardActivity.loadJsFor(productsCallback.activity, productsCallback.action, json);
    }
}
