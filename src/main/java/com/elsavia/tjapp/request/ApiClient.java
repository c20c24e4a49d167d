package com.elsavia.tjapp.request;

/**
 * The name part of the app calls the request singleton by: ApiClient.getInstance() is
 * ElsaviaApiClient.getInstance(), the same instance with the same calls.
 */
public class ApiClient extends ElsaviaApiClient {

    private ApiClient() {
        super();
    }
}
