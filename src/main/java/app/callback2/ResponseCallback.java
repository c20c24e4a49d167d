package app.callback2;

import com.elsavia.tjapp.ble.entity.ResponseBean;

/**
 * Answer to one pen request: the response bean, or an error code.
 */
public interface ResponseCallback {

    void onResponse(ResponseBean resp);

    void onError(int errCode);
}
