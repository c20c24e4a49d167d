package callback;

import java.util.ArrayList;

import app.callback3.NetCallback;

/**
 * Request callback whose payload always comes as a list of T: the raw body goes to onStatus, a
 * list payload to onSuccess, and a single object arrives as a list of one.
 */
public abstract class TypedResultCallback<T> extends NetCallback<T> {

    public TypedResultCallback(Class<T> clazz) {
        super(clazz, true);
    }

    public abstract void onStatus(String result);

    public abstract void onSuccess(ArrayList<T> list);

    @Override
    public void onRawResult(String result) {
        onStatus(result);
    }

    @Override
    public void onListSuccess(ArrayList<T> list) {
        onSuccess(list);
    }

    @Override
    public void onSuccess(T result) {
        ArrayList<T> list = new ArrayList<>();
        if (result != null) {
            list.add(result);
        }
        onSuccess(list);
    }
}
