package com.elsavia.tjapp.utils;

import io.reactivex.subjects.d_2;

public class RxBus {
    /**
     * volatile so the double-checked locking below publishes a fully built instance.
     */
    private static volatile RxBus instance;
    private final d_2<Object> subject = io.reactivex.subjects.a_2.q0().o0();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                // Checked again under the lock so racing threads create only one instance.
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

    public <T> nh.j_2<T> toObservable(Class<T> cls) {
        return subject.M(cls);
    }
}
