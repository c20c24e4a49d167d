package callback;

import app.callback3.BaseResultCallback;

/**
 * Result callback of a request that can also be told when the request could not be sent at all
 * (for example no network: code "404").
 */
public interface RequestCallback extends BaseResultCallback {

    void onRequestFailed(String code, String message);
}
