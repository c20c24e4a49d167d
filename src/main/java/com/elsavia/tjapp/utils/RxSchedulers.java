package com.elsavia.tjapp.utils;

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
    public static <T> nh.n_2<T, T> ioToMainTransformer() {
        return upstream -> apply(upstream);
    }

    /**
     * Raw types let one helper serve every element type T.
     */
    private static nh.m_2 apply(nh.j_2 upstream) {
        return upstream.Y(wh.a_2.c())
                .K(ph.a_2.a());
    }
}
