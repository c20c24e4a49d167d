package com.elsavia.tjapp.net.retrofit;

import app.net.ApiClient;

/**
 * The name older screens use for the app's Retrofit client: RetrofitClient.getInstance(...) is
 * ApiClient.getInstance(...), with the same base-URL switch and services.
 */
public class RetrofitClient extends ApiClient {

    private RetrofitClient() {
        super();
    }
}
