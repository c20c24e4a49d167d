/*
 * Base for service wrappers: applySchedulers subscribes and unsubscribes on the io scheduler and
 * delivers results on the Android main thread.
 */
package com.elsavia.tjapp.request;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseRequest {

    protected <T> Observable<T> applySchedulers(Observable<T> o) {
        return o.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
