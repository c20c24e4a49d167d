/*
 * Buffers AI chapter results in a synchronized queue and hands them to subscribers through a
 * lazily created MutableLiveData. Producers call enqueuePendingInsight from any thread;
 * flushPendingInsights later drains the queue, pushes each bean to the LiveData and returns the
 * drained list; clearInsights drops the queue and pushes null so observers can reset.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.elsavia.tjapp.BaseViewModel2;

import java.util.ArrayList;
import java.util.List;

import log.AppLogger;

/**
 * AI章节化 共享ViewModel
 */
public class AiChapterViewModel extends BaseViewModel2 {

    // 章节化结果通过 LiveData 逐条分发给订阅方
    private MutableLiveData<InsightBean> insightLiveData;

    /**
     * Guarded by this object's lock; holds beans in arrival order, duplicates included, until
     * flushed or cleared.
     */
    private final List<InsightBean> pendingInsights = new ArrayList<>();

    /**
     * 取出全部缓存结果，并逐条分发到 LiveData
     */
    public synchronized List<InsightBean> flushPendingInsights() {
        if (pendingInsights.isEmpty()) {
            return new ArrayList<>();
        }
        List<InsightBean> cachedInsights = new ArrayList<>(pendingInsights);
        pendingInsights.clear();
        AppLogger.debug("AiChapterViewModel", "flushPendingInsights size=" + cachedInsights.size());
        if (insightLiveData != null) {
            for (InsightBean insightBean : cachedInsights) {
                // setValue must run on the main thread and delivers to active observers
                // synchronously, so each bean reaches them in queue order.
                insightLiveData.setValue(insightBean);
            }
        }
        return cachedInsights;
    }

    /**
     * 获取数据通道用于消费端订阅
     */
    public MutableLiveData<InsightBean> getInsightLiveData() {
        if (insightLiveData == null) {
            insightLiveData = new MutableLiveData<>();
            AppLogger.error("AiChapterViewModel", "insightLiveData created");
        }
        return insightLiveData;
    }

    public synchronized void clearInsights() {
        pendingInsights.clear();
        if (insightLiveData != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                // Observers receive null here and must treat it as a reset.
                insightLiveData.setValue(null);
            } else {
                insightLiveData.postValue(null);
            }
            AppLogger.error("AiChapterViewModel", "insightLiveData cleared");
        }
    }

    /**
     * 缓存待分发的章节化结果
     */
    public synchronized void enqueuePendingInsight(InsightBean insightBean) {
        if (insightBean == null) {
            return;
        }
        pendingInsights.add(insightBean);
        AppLogger.debug("AiChapterViewModel", "enqueuePendingInsight seqNo=" + insightBean.getSeqNo()
                + ", size=" + pendingInsights.size());
    }
}
