package app.callback3;

import android.text.TextUtils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import callback.RequestCallback;

/**
 * Request callback that reads the code/desc/biz envelope of a response body itself: the raw body
 * goes to onRawResult, a "000000" code hands the biz payload to onSuccess (one object) or to
 * onListSuccess (a JSON array), and any other code, a failed request or an unreadable body goes
 * to onFailure. The parsed result of the request still arrives through onResult.
 */
public abstract class NetCallback<T> implements RequestCallback, StringResultCallback {

    private static final String SUCCESS_CODE = "000000";

    private final Class<T> clazz;

    /**
     * Whether the caller expects the payload as a list.
     */
    private final boolean isList;

    public NetCallback(Class<T> clazz) {
        this(clazz, false);
    }

    public NetCallback(Class<T> clazz, boolean isList) {
        this.clazz = clazz;
        this.isList = isList;
    }

    public NetCallback(boolean isList, Class<T> clazz) {
        this(clazz, isList);
    }

    @Override
    public void onResponse(String code, String response) {
        if (!"200".equals(code) || TextUtils.isEmpty(response)) {
            onFailure(code, response);
            return;
        }
        onRawResult(response);
        try {
            JSONObject root = new JSONObject(response);
            String retCode = root.optString("code");
            if (!SUCCESS_CODE.equals(retCode)) {
                onFailure(retCode, root.optString("desc"));
                return;
            }
            Object biz = root.opt("biz");
            if (biz instanceof JSONArray) {
                JSONArray array = (JSONArray) biz;
                ArrayList<T> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(parse(array.get(i)));
                }
                onListSuccess(list);
            } else {
                onSuccess(biz == null || biz == JSONObject.NULL ? null : parse(biz));
            }
        } catch (Exception e) {
            onFailure(code, e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    private T parse(Object value) {
        if (clazz == String.class || clazz == Object.class) {
            return (T) value.toString();
        }
        return new Gson().fromJson(value.toString(), clazz);
    }

    @Override
    public void onRequestFailed(String code, String message) {
        onFailure(code, message);
    }

    public abstract void onFailure(String code, String msg);

    public abstract void onRawResult(String result);

    public abstract void onSuccess(T result);

    public abstract void onListSuccess(ArrayList<T> list);
}
