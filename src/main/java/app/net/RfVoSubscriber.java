/*
 * RxJava observer base for calls whose reply is a BaseRfVo wrapper: each reply becomes onSuccess
 * with its data or onFailure with its error code and msg, and transport or parse errors become
 * onFailure with fixed negative codes. Results reach the subclass only while the given Activity
 * exists and is not finishing. A session-invalid reply also sends message 999997 to the given
 * Handler so the screen can react to an expired session.
 */
package app.net;

import android.app.Activity;
import android.os.Handler;

import com.google.gson.JsonSyntaxException;
import com.elsavia.tjapp.entity.response.BaseEntity;
import com.elsavia.tjapp.net.retrofit.BaseRfVo;

import log.AppLogger;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public abstract class RfVoSubscriber<T extends BaseEntity> implements Observer<BaseRfVo<T>> {

    private Activity activity;
    private Handler handler;
    /**
     * Message what sent to the Handler when the reply says the session is invalid.
     */
    protected final int sessionExpiredCode = 999997;

    public RfVoSubscriber(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is kept only for a live Activity, but onStart runs either way, before any
        // result arrives.
        if (activity != null && !activity.isFinishing()) {
            disposable = d;
        }
        onStart();
    }

    private Disposable disposable = null;

    @Override
    public void onNext(BaseRfVo<T> basePreVo) {

        if (activity != null && !activity.isFinishing()) {
            // Success is checked first; the session branch also needs a non-null Handler,
            // otherwise an invalid session falls through to the plain failure path.
            if (basePreVo != null && basePreVo.isSuccess()) { // 成功
                onSuccess(basePreVo.getData());
            } else if (basePreVo != null && !basePreVo.isSessionValid() && handler != null) { // Session失效
                onFailure(basePreVo.getError(), basePreVo.getMsg());
                // onFailure runs before the message is queued, so the error reaches the subclass
                // before session handling starts.
                handler.sendEmptyMessage(sessionExpiredCode);
            } else { // 失败
                onFailure(basePreVo.getError(), basePreVo.getMsg());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // With no Activity or a finishing one, the error is dropped without logging or callbacks.
        if (activity != null && !activity.isFinishing()) {
            AppLogger.error("onError","--");
            // Maps exception types to codes and texts; e.g. a read timeout gives -888 with the
            // timeout text, and any unlisted exception gives -900 with its own message appended.
            if (e instanceof SocketTimeoutException) {
                onFailure("-888", "网络连接超时，请稍候再试");
            } else if (e instanceof ConnectException) {
                onFailure("-800", "网络连接错误，请稍候再试");
            } else if (e instanceof UnknownHostException) {
                onFailure("-800", "网络连接失败，请稍候再试");
            } else if (e instanceof UnknownHostException) {
                onFailure("-888", "无法连接到服务器,请稍候再试");
            } else if (e instanceof JsonSyntaxException) {
                onFailure("-888", "服务器返回异常,请稍候再试");
            } else if (e instanceof IllegalStateException) {
                onFailure("-803", "服务器返回异常,请稍候再试");
            } else {
                onFailure("-900", "连接出错:"+e.getMessage());
            }
        }
    }

    public abstract void onStart();

    public abstract void onSuccess(T data);

    /**
     * 只返回错误码以及错误消息
     */
    public abstract void onFailure(String err, String message);
}
