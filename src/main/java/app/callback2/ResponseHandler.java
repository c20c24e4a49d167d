/*
 * Turns a pen response into typed callbacks. onResponse checks the response code, parses the data
 * with Gson into the type given at construction, and routes the result to onSuccess, onError or
 * onFailure. A numeric error code that arrives through onError is passed on to onFailure as text.
 */
package app.callback2;

import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.ble.entity.ResponseBean;
import com.google.gson.Gson;

import log.AppLogger;

/**
 * ResponseCallback that parses the response data into the given type.
 */
public abstract class ResponseHandler<T> implements ResponseCallback {
    private final Class<T> entityType;

    public ResponseHandler(Class<T> cls) {
        entityType = cls;
    }

    public T parseJson(String jsonStr, Class<T> cls) {
        // A parse exception is logged and leaves null, which onResponse treats as a failure.
        T entity = null;
        try {
            entity = new Gson().fromJson(jsonStr, cls);
        } catch (Exception e) {
            AppLogger.error("ResponseHandler", "" + e);
        }
        return entity;
    }

    /**
     * Only code "000", a parsed bean and, for a BaseBean, isSuc() reach onSuccess; every other
     * case ends in onFailure or onError.
     */
    @Override
    public void onResponse(ResponseBean resp) {
        // A null response is dropped without calling any callback.
        if (resp == null) return;
        String code = resp.getErrCode();
        String data = resp.getData();
        if (resp.isCodeSucc()) {
            T result = parseJson(data, entityType);
            if (result == null) {
                onFailure(code, data);
            } else if (result instanceof BaseBean && !((BaseBean) result).isSuc()) {
                // Unless a subclass overrides onError, this still ends in onFailure, with an empty
                // message.
                onError(((BaseBean) result).getErrCode());
            } else {
                onSuccess(result);
            }
        } else {
            onFailure(code, data);
        }
    }

    @Override
    public void onError(int errCode) {
        // For example, error code 5 becomes onFailure("5", "").
        onFailure("" + errCode, "");
    }

    protected abstract void onSuccess(T result);

    protected abstract void onFailure(String errorCode, String errorMsg);
}
