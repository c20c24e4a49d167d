/*
 * Sorts a batch of recordings into three transcription groups and builds the home-screen function
 * entrances. processRecords runs splitRecords on an RxJava IO thread, which keeps records without
 * an order ID, groups and sorts them, and emits the groups as one list. saveRecords then receives
 * that list on the main thread and hands each non-empty group to its manager. buildEntrances
 * returns a fixed local list, while loadEntrances fetches one from the server and reports it
 * through the callback.
 */
package app.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.manager.AudioAutoTransManager;
import com.elsavia.tjapp.manager.RssAudioAutoTransManager;
import com.elsavia.tjapp.manager.TransferAudioAutoTransManager;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.CollectionUtils;
import com.elsavia.tjapp.utils.setting.SettingsFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import log.AppLogger;
import certification.SharedPrefsUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FunctionEntrancePresenter {
    /**
     * Created once in the constructor and reused for every loadEntrances call.
     */
    private FunctionEntranceApi api;
    /**
     * Null until setCallback is called; loadEntrances dereferences it on a non-empty server
     * result, so set it first.
     */
    private FunctionEntranceCallback callback;

    public FunctionEntrancePresenter() {
        api = new FunctionEntranceApi();
    }

    /**
     * Emits exactly one list whose positions 0, 1 and 2 hold the automatic, manual and podcast
     * groups; saveRecords reads them by those indexes, so the order must not change.
     */
    private void splitRecords(List<RecordInfo> recordInfos, ObservableEmitter<List<List<RecordInfo>>> e) throws Exception {
        List<RecordInfo> autoRecordInfos = new ArrayList<>();
        List<RecordInfo> manualRecordInfos = new ArrayList<>();
        List<RecordInfo> rssRecordInfos = new ArrayList<>();
        if (recordInfos != null && recordInfos.size() > 0) {
            for (RecordInfo recordInfo : recordInfos) {
                // Records that already carry an order ID are skipped entirely.
                if (TextUtils.isEmpty(recordInfo.getOrderId())) {
                    int typeAuto = 1;
                    // Automatic group needs status "open" and origin 1; the manual check below is
                    // independent, so a record can join both.
                    if ("open".equals(recordInfo.getAutoTranStatus()) && recordInfo.getOrigin() == Integer.parseInt("" + typeAuto)) {
                        autoRecordInfos.add(recordInfo);
                    }

                    if (!TextUtils.isEmpty(recordInfo.getManual_transcript_tag())) {
                        manualRecordInfos.add(recordInfo);
                    }

                    int typeRss = 14;
                    // Podcast group needs the same "open" status but origin 14, so a record never
                    // lands in both the automatic and podcast groups.
                    if ("open".equals(recordInfo.getAutoTranStatus()) && recordInfo.getOrigin() == Integer.parseInt("" + typeRss)) {
                        rssRecordInfos.add(recordInfo);
                    }
                }
            }
        }
        //根据开始时间进行排序
        sortByStartDate(autoRecordInfos);
        //根据创建时间进行排序
        sortByStartOrderTime(manualRecordInfos);
        sortByStartDate(rssRecordInfos);
        e.onNext(Arrays.asList(autoRecordInfos, manualRecordInfos, rssRecordInfos));
    }

    /**
     * Expects the three-list shape from splitRecords; a shorter list is ignored, and an empty
     * group is not passed to its manager.
     */
    private static void saveRecords(List<List<RecordInfo>> recordInfos) throws Exception {
        if (recordInfos.size() >= 3) {
            List<RecordInfo> autoRecordInfos = recordInfos.get(0);
            List<RecordInfo> manualRecordInfos = recordInfos.get(1);
            List<RecordInfo> pocastRecordInfos = recordInfos.get(2);

            if (!CollectionUtils.isListEmpty(autoRecordInfos)) {
                AudioAutoTransManager.getInstance().addRecordInfos(autoRecordInfos);
            }

            if (!CollectionUtils.isListEmpty(manualRecordInfos)) {
                TransferAudioAutoTransManager.getInstance().addRecords(manualRecordInfos);
            }

            if (!CollectionUtils.isListEmpty(pocastRecordInfos)) {
                RssAudioAutoTransManager.getInstance().addRecordInfos(pocastRecordInfos);
            }
        }
    }

    private void sortByStartDate(List<RecordInfo> recordInfos) {
        if (!CollectionUtils.isListEmpty(recordInfos)) {
            Collections.sort(recordInfos, new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo o1, RecordInfo o2) {
                    // Ascending by start date via the rounded difference; a difference that rounds
                    // to zero counts as equal, and the stable sort keeps such records in input
                    // order.
                    int num = Math.round(o1.getStartDate() - o2.getStartDate());
                    if (num > 0) {
                        return 1;
                    } else {
                        if (num < 0) {
                            return -1;
                        }
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Orders manual records ascending by start order time as a number, so "300" comes before
     * "1200" although it is larger as text.
     */
    private void sortByStartOrderTime(List<RecordInfo> recordInfos) {
        if (!CollectionUtils.isListEmpty(recordInfos)) {
            recordInfos.sort(new Comparator<RecordInfo>() {
                @Override
                public int compare(RecordInfo o1, RecordInfo o2) {
                    try {
                        // Ascending by start order time parsed as a number. A null or non-numeric
                        // value sorts after every numeric value.
                        int num = Long.compare(parseStartOrderTime(o1), parseStartOrderTime(o2));
                        if (num > 0) {
                            return 1;
                        } else {
                            if (num < 0) {
                                return -1;
                            }
                        }
                    } catch (NumberFormatException e) {
                        return 0;
                    }
                    return 0;
                }
            });
        }
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as non-numeric text, so both
     * map to Long.MAX_VALUE and such records compare equal to each other.
     */
    private static long parseStartOrderTime(RecordInfo recordInfo) {
        try {
            return Long.parseLong(recordInfo.getStartOrderTime());
        } catch (NumberFormatException e) {
            return Long.MAX_VALUE;
        }
    }

    @SuppressLint("CheckResult")
    public void processRecords(List<RecordInfo> recordInfos) {
        // Splitting and sorting run on an IO thread, saving runs on the Android main thread; each
        // call starts its own pipeline.
        Observable.<List<List<RecordInfo>>>create(e -> {
                    splitRecords(recordInfos, e);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordInfoss -> {
                    saveRecords(recordInfoss);
                });
    }

    public void setCallback(FunctionEntranceCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("CheckResult")
    public List<FunctionEntranceEntity> buildEntrances() {
        List<FunctionEntranceEntity> eList = new ArrayList<>();
        FunctionEntranceEntity import_audio = new FunctionEntranceEntity();
        import_audio.setModelKey("APP_IMPORT");
        import_audio.setResId(R.drawable.icon_import_selector);
        eList.add(import_audio);

        FunctionEntranceEntity caption = new FunctionEntranceEntity();
        caption.setModelKey("APP_CAPTION");
        caption.setResId(R.drawable.icon_caption_selector);
        eList.add(caption);

        // The podcast entry is shown unless the setting is explicitly false; a missing value
        // defaults to true.
        boolean isSupportPodcast = SettingsFactory.newInstance().getBoolean("podcastLinkTranscript", true);
        if (isSupportPodcast) {
            FunctionEntranceEntity podcastRss = new FunctionEntranceEntity();
            podcastRss.setModelKey("APP_PODCAST_RSS");
            podcastRss.setResId(R.drawable.icon_btn_podcast_rss_selector);
            eList.add(podcastRss);
        }

        FunctionEntranceEntity app_device = new FunctionEntranceEntity();
        app_device.setModelKey("APP_DEVICE");
        app_device.setResId(R.drawable.icon_device_selector);
        eList.add(app_device);
        return eList;
    }

    @SuppressLint("CheckResult")
    public void loadEntrances() {
        // The visitor flag defaults to true, so no request is made when the flag was never stored
        // or the user is a visitor.
        boolean isVisitor = SharedPrefsUtil.getBoolean3(ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        if (!isVisitor) {
            api.fetchEntrances().subscribe(new ResultCallback<List<FunctionEntranceEntity>>() {
                @Override
                protected void onSuccess(List<FunctionEntranceEntity> model) {
                    // A null or empty server list is dropped without calling the callback;
                    // failures and errors are only logged.
                    if (model != null && model.size() > 0) {
                        callback.onEntrancesLoaded(model);
                    }
                }

                @Override
                protected void onFailure(String code, String message) {
                    AppLogger.debug("", "");
                }
            }, new ErrorConsumer() {
                @Override
                public void onError() {
                    AppLogger.debug("", "");
                }
            });
        }
    }
}
