/*
 * Runs tasks that emit RecordPoint values as RxJava Observables on a private bounded thread pool,
 * and hands results and errors to optional callbacks. A lazily created singleton owns the executor
 * and a CompositeDisposable that holds each live subscription until its stream ends.
 * submitWithCallbacks subscribes on the pool and observes on Schedulers.io(). Results go to
 * RecordResultConsumer and errors to ErrorConsumer. The static notify and report helpers log,
 * forward to the callback when it is non-null, and rethrow whatever the callback throws.
 */
package com.elsavia.tjapp.utils;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.elsavia.tjapp.customui.recordlayout.RecordPoint;
import com.iflytek.common.log.WzhLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 基于 RxJava 的封装类
 * 实现线程池管理和 Observable 任务提交
 */
public class ObservablePool {
    
    private static final String TAG = "ObservablePool";
    
    // 单例实例
    private static ObservablePool instance;
    
    // 线程池执行器
    private final ThreadPoolExecutor executor;
    
    // 订阅关系容器，用于管理生命周期
    private final CompositeDisposable disposables;
    
    /**
     * 结果回调接口
     */
    public interface ResultCallback {
        void onResult(RecordPoint result);
    }
    
    /**
     * 错误回调接口
     */
    public interface ErrorCallback {
        void onError(Throwable error);
    }
    
    /**
     * 私有构造函数，实现单例模式
     */
    private ObservablePool() {
        // 创建队列
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(50); // 任务队列大小50
        
        // 创建线程工厂
        ThreadFactory threadFactory = new ThreadFactory() {
            // Numbers threads from 1, giving names such as ObservablePool-1 and ObservablePool-2
            // in logs and thread dumps.
            private final AtomicInteger threadCounter = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "ObservablePool-" + threadCounter.getAndIncrement());
                thread.setDaemon(false);
                thread.setPriority(Thread.NORM_PRIORITY);
                return thread;
            }
        };
        
        // 创建拒绝策略
        ThreadPoolExecutor.CallerRunsPolicy rejectionHandler = new ThreadPoolExecutor.CallerRunsPolicy();
        
        // 创建线程池
        executor = new ThreadPoolExecutor(
                3,                          // 核心线程数
                10,                         // 最大线程数
                60L,                        // 空闲线程存活时间
                TimeUnit.SECONDS,           // 时间单位
                workQueue,                  // 队列
                threadFactory,              // 线程工厂
                rejectionHandler            // 拒绝策略
        );
        
        // 允许核心线程超时
        executor.allowCoreThreadTimeOut(true);
        
        disposables = new CompositeDisposable();
        
        WzhLog.i(TAG, "ObservablePool initialized with core=" + 3 + ", max=" + 10 + ", queue=" + 50);
    }

    /**
     * 供错误消费者回调使用
     */
    public static void notifySuccess(ResultCallback callback, RecordPoint result) {
        // deliverSuccess declares Exception, so anything the callback throws, checked or not, is
        // rethrown unchanged through sneakyThrow rather than wrapped.
        try {
            deliverSuccess(callback, result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * ErrorConsumer calls this method. It logs the error message, calls a non-null callback and
     * rethrows anything the callback throws, unchanged.
     */
    public static void reportError(ErrorCallback callback, Throwable error) {
        try {
            deliverError(callback, error);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 供结果消费者回调使用
     */
    public static void reportResult(ResultCallback callback, RecordPoint result) {
        // Follows the same path as notifySuccess: it logs success and forwards the result to a
        // non-null callback.
        try {
            deliverSuccess(callback, result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    
    /**
     * 获取单例实例
     */
    public static synchronized ObservablePool getInstance() {
        // synchronized makes concurrent first calls create a single instance. The executor starts
        // its threads only as tasks arrive.
        if (instance == null) {
            instance = new ObservablePool();
        }
        return instance;
    }
    
    /**
     * 提交一个耗时任务 Observable
     * 
     * @param task Observable 任务
     */
    public void submit(ObservableOnSubscribe<RecordPoint> task) {
        // With no callbacks, errors are still logged through ErrorConsumer and reportError, but
        // nothing else receives them.
        submitWithCallbacks(task, null, null);
    }
    
    /**
     * 提交一个耗时任务 Observable，并设置回调
     * 
     * @param task Observable 任务
     * @param resultCallback 结果回调
     * @param errorCallback 错误回调
     */
    public void submitWithCallbacks(ObservableOnSubscribe<RecordPoint> task, 
                                   ResultCallback resultCallback, 
                                   ErrorCallback errorCallback) {
        // Work runs on the pool and results are observed on the scheduler from Schedulers.io(). With
        // core 3, max 10 and queue 50, a fourth thread only starts once 50 tasks are queued. With
        // 10 busy threads and a full queue, the thread handing work to the executor runs it
        // itself. All threads exit after 60s idle.
        try {
            // 保存订阅关系
            final AtomicReference<Disposable> ref = new AtomicReference<>();
            // ref is filled only after subscribe returns, so doFinally can run first when a stream
            // ends quickly, and then it finds nothing to remove.
            Disposable disposable = Observable.create(task)
                    .subscribeOn(Schedulers.from(executor))           // 在线程池中执行
                    .observeOn(Schedulers.io())
                    .doFinally(() -> {
                        Disposable d = ref.get();
                        if (d != null) {
                            disposables.delete(d);
                        }
                    })
                    .subscribe(
                            new RecordResultConsumer(resultCallback),      // 结果回调 消费者
                            new ErrorConsumer(errorCallback),     // 错误回调 消费者
                            () -> logTaskCompleted()              // 完成回调
                    );

            // The isDisposed check covers that case: a stream that already completed or failed
            // leaves a disposed observer, which is removed right after being added.
            ref.set(disposable);
            disposables.add(disposable);
            if (disposable.isDisposed()) {
                disposables.delete(disposable);
            }
        } catch (Exception e) {
            // Only errors thrown while assembling or subscribing reach this catch, and they go
            // straight to errorCallback. Errors inside the task arrive through ErrorConsumer
            // instead.
            WzhLog.e(TAG, "Failed to submit task: " + e.getMessage());
            if (errorCallback != null) {
                errorCallback.onError(e);
            }
        }
    }

    private static void deliverSuccess(ResultCallback callback, RecordPoint result) throws Exception {
        WzhLog.d(TAG, "Task executed successfully");
        if (callback != null) {
            callback.onResult(result);
        }
    }

    private static void deliverError(ErrorCallback callback, Throwable error) throws Exception {
        // A Throwable with no message is logged with the text null.
        WzhLog.e(TAG, "Task execution failed: " + error.getMessage());
        if (callback != null) {
            callback.onError(error);
        }
    }

    private static void logTaskCompleted() throws Exception {
        WzhLog.d(TAG, "Task completed");
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as it is. The RuntimeException return type lets callers write throw sneakyThrow(...) so
        // the compiler sees that branch end.
        throw (T) thrown;
    }

}
