package com.elsavia.tjapp.net.retrofit;

import android.content.Context;
import android.os.Handler;

import com.elsavia.tjapp.bl.lone.entity.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes a meeting-service reply: a success code hands its biz to onSuccess, any other code
 * goes to onFailure with the server's message; a failed request hides the screen's loading
 * layer and shows the network error (messages -1 and -2 of the screen's handler).
 */
public abstract class ResponseObserver<T> implements Observer<BaseResponse<T>> {

    private final Context context;
    private final Handler handler;

    public ResponseObserver(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void onStart() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(String errorCode, String errorMessage);

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (response.isSuccess()) {
            onSuccess(response.getBiz());
        } else {
            onFailure(response.getRetcode(), response.getDesc());
        }
    }

    @Override
    public void onError(Throwable e) {
        if (handler != null) {
            handler.sendEmptyMessage(-1);
            handler.sendEmptyMessage(-2);
        }
    }

    @Override
    public void onComplete() {
    }
}
