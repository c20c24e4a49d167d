/*
 * A process-wide event bus. post pushes any object into one shared subject, and each subscriber
 * receives only events of its requested class that are posted after it subscribes.
 */
package com.elsavia.tjapp.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;


public class RxBus {
    private static volatile RxBus instance;
    /**
     * toSerialized makes concurrent post calls reach subscribers one at a time.
     */
    private final Subject<Object> subject = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object bean) {
        subject.onNext(bean);
    }

    public <T> Observable<T> toObservable(Class<T> cls) {
        return subject.ofType(cls);
    }
}
