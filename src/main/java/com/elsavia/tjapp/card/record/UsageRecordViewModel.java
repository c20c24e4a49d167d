/*
 * Loads usage records for a recording card through a repository, either for a date range or for a
 * supported-types string, and hands the outcome to the attached view. Both loaders route results
 * the same way. Code "000000" with a non-null payload goes to onRecordsLoaded, and a null response
 * or a stream error goes to onLoadFailed. Any other response goes to onServerError with its code
 * and description. Results that arrive while the view field is null are dropped.
 */
package com.elsavia.tjapp.card.record;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel;

import java.util.List;

import zy.BizResponse;
import zy.ValueConsumer;

/**
 * 录音卡-使用记录 ViewModel
 */
public class UsageRecordViewModel extends BaseViewModel<UsageRecordView> {

    /**
     * Created in the constructor and never reassigned in this class.
     */
    private UsageRecordRepository repository;

    public UsageRecordViewModel() {
        repository = new UsageRecordRepository();
    }

    /**
     * 获取录音卡使用记录
     * @param startDate
     * @param endDate
     */
    @SuppressLint("CheckResult")
    public void loadUsageRecords(String startDate, String endDate) {
        if (repository != null) {
            // The returned subscription is not stored, so this class cannot cancel a request once
            // it has started. Each call starts a new request.
            repository.fetchUsageRecords(startDate, endDate).subscribe(new ValueConsumer<BizResponse<List<com.elsavia.tjapp.usercenter.card.model.CardUsageRecord>>>() {
                @Override
                public void accept(BizResponse<List<com.elsavia.tjapp.usercenter.card.model.CardUsageRecord>> cRecordBizResponse) throws Exception {
                    if (view == null) {
                        return;
                    }
                    if (cRecordBizResponse == null) {
                        view.onLoadFailed();
                    } else if (cRecordBizResponse.getCode().equals("000000") && cRecordBizResponse.getBiz() != null) {
                        view.onRecordsLoaded(cRecordBizResponse.getBiz());
                    } else {
                        view.onServerError(cRecordBizResponse.getCode(), cRecordBizResponse.getDesc());
                    }
                }
            }, new ValueConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // Any error from the stream reaches the view only as a plain load failure,
                    // without the exception's details.
                    if (view != null) {
                        view.onLoadFailed();
                    }
                }
            });
        }
    }

    /**
     * 获取录音卡使用记录
     * @param supportsTypes
     */
    @SuppressLint("CheckResult")
    public void loadUsageRecordsById(String supportsTypes) {
        if (repository != null) {
            // Same routing as loadUsageRecords. Only the repository query differs: it is keyed by
            // the supported-types string instead of a date range.
            repository.fetchUsageRecordsById(supportsTypes).subscribe(new ValueConsumer<BizResponse<List<com.elsavia.tjapp.usercenter.card.model.CardUsageRecord>>>() {
                @Override
                public void accept(BizResponse<List<com.elsavia.tjapp.usercenter.card.model.CardUsageRecord>> cRecordBizResponse) throws Exception {
                    if (view == null) {
                        return;
                    }
                    if (cRecordBizResponse == null) {
                        view.onLoadFailed();
                    } else if (cRecordBizResponse.getCode().equals("000000") && cRecordBizResponse.getBiz() != null) {
                        view.onRecordsLoaded(cRecordBizResponse.getBiz());
                    } else {
                        view.onServerError(cRecordBizResponse.getCode(), cRecordBizResponse.getDesc());
                    }
                }
            }, new ValueConsumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (view != null) {
                        view.onLoadFailed();
                    }
                }
            });
        }
    }
}
