/*
 * Sends a logout status for a user and session to the account service and passes the outcome to
 * one shared callback. report() builds a JSON body, posts it on an I/O thread and delivers the
 * result on the Android main thread. The callback field is read when the answer arrives, not when
 * report() runs, so whichever callback is set at that moment hears it. With no callback set, the
 * outcome is dropped.
 */
package zy;

import com.elsavia.tjapp.bl.api.UserClientService;
import com.elsavia.tjapp.net.retrofit.RetrofitClient;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Tells the account service that the user logs out. The callback hears the outcome on the main
 * thread, so it may be set right after report() is called there, before the answer comes back.
 */
public class LogoutReporter {

    public interface Callback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Volatile, so the double-checked creation in getInstance() cannot hand another thread a
     * half-built object.
     */
    private static volatile LogoutReporter instance;

    private volatile Callback callback;

    public static LogoutReporter getInstance() {
        if (instance == null) {
            synchronized (LogoutReporter.class) {
                if (instance == null) {
                    instance = new LogoutReporter();
                }
            }
        }
        return instance;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void report(String userId, String sid) {
        JSONObject param = new JSONObject();
        try {
            param.put("status", "logout");
            param.put("userId", userId);
            param.put("sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), param.toString());
        RetrofitClient.getInstance().create(UserClientService.class).updateStatus(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    // Success only means a response arrived; its body is not examined.
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // The field is read once into a local, so a setCallback(null) from another
                        // thread between the check and the call cannot cause a
                        // NullPointerException.
                        Callback c = callback;
                        if (c != null) {
                            c.onSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Callback c = callback;
                        if (c != null) {
                            c.onFailure();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
