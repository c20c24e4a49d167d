/*
 * Adds onResponse, delivering a string code with the raw response.
 */
package app.callback3;

public interface StringResultCallback extends BaseResultCallback {
    public void onResponse(String code, String response);
}
