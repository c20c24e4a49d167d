/*
 * Supplies a reusable transformer that runs upstream subscription work on the io scheduler and
 * delivers emissions on the Android main thread.
 */
package com.elsavia.tjapp.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx任务调度工具类
 */

public class RxSchedulers {

    /**
     * 在指定调度器上订阅并切换观察线程
     *
     * @param <T> 发射的对象类型
     * @return 转换器
     */
    public static <T> ObservableTransformer<T, T> ioToMainTransformer() {
        return upstream -> apply(upstream);
    }

    /**
     * Uses raw types so one helper serves every element type; callers apply it with
     * compose(ioToMainTransformer()).
     */
    private static ObservableSource apply(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
