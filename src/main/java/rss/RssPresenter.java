/*
 * Fetches RSS link contents and payment rights through ApiClient on the io scheduler and hands the
 * results to the RssView on the main thread. Both loads tag errors with the caller's requestCode
 * and a localized message, passing the server code on failure and an empty code on transport
 * errors. Only loadRss keeps its Disposable, so cancelSubscription can stop only the latest RSS
 * load and never a rights request.
 */
package rss;

import android.annotation.SuppressLint;

import log.AppLogger;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.rss.RssFileList;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ResourceUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.schedulers.Schedulers;
import scheduler.AndroidSchedulers;

public class RssPresenter extends BaseViewModel2 {
    private RssView view;
    private Disposable subscription;

    /**
     * 清理订阅
     */
    public void cancelSubscription() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }

    @SuppressLint("CheckResult")
    public void loadRights(int requestCode, long duration) {
        // Not stored, so it runs to the end even after cancelSubscription; results are dropped
        // only when setView(null) has been called.
        ApiClient.getInstance().getPaymentByDuration(duration).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainScheduler()).subscribe(new ResultCallback<RssRights>() {
            @Override
            protected void onFailure(String code, String desc) {
                AppLogger.debug("", "");
                if (view != null) {
                    view.onLoadError(requestCode, code, ResourceUtils.getString(R.string.txt_rss_trans_failed));
                }
            }

            @Override
            protected void onSuccess(RssRights rssRights) {
                // A null result is ignored without telling the view.
                if (view != null && rssRights != null) {
                    view.onRightsLoaded(rssRights);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppLogger.debug("", "");
                if (view != null) {
                    // Transport errors pass an empty error code, unlike the server code passed in
                    // onFailure.
                    view.onLoadError(requestCode, "", ResourceUtils.getString(R.string.txt_rss_trans_failed));
                }
            }
        });
    }

    /**
     * 加载音频列表
     */
    @SuppressLint("CheckResult")
    public void loadRss(int requestCode, String url) {
        // Only the latest loadRss call is held. A new call disposes the earlier request before
        // replacing the reference.
        cancelSubscription();
        // The third argument runs on normal completion and clears the field, so cancelSubscription
        // after a finished load does nothing.
        subscription = ApiClient.getInstance().getLinkInfo(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainScheduler()).subscribe(new ResultCallback<RssFileList>() {
            @Override
            protected void onFailure(String code, String desc) {
                AppLogger.debug("", "");
                if (view != null) {
                    view.onLoadError(requestCode, code, ResourceUtils.getString(R.string.txt_rss_parse_failed));
                }
            }

            @Override
            protected void onSuccess(RssFileList rssFileList) {
                if (view != null && rssFileList != null) {
                    view.onRssLoaded(rssFileList);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                AppLogger.debug("", "");
                if (view != null) {
                    view.onLoadError(requestCode, "", ResourceUtils.getString(R.string.txt_rss_parse_failed));
                }
            }
        }, this::clearSubscription);
    }

    public void setView(RssView view) {
        this.view = view;
    }

    /**
     * Runs only on completion; after an error the field still holds the ended subscription, which
     * cancelSubscription then disposes with no effect.
     */
    private void clearSubscription() {
        subscription = null;
    }
}
