/*
 * Requests podcast data through ApiManager and hands each result to the PodcastRssView given to
 * setView. Both loaders run the request on IoScheduler.io() and observe it on
 * MainScheduler.mainThread(). Server failures (onFailure) and stream errors (onError) both go to
 * view.onRequestFailed, with the caller's position passed back so the view can match the failure
 * to the item that asked. Only the episode-list request keeps its Disposable, so disposeRequest
 * can cancel that one but never an episode-detail request.
 */
package com.elsavia.tjapp.bl.rss;

import android.annotation.SuppressLint;

import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;

import zy.ApiManager;
import zy.CompleteCallback;
import zy.Disposable;
import zy.IoScheduler;
import zy.Logger2;
import zy.MainScheduler;
import zy.ResultObserver;

public class PodcastRssViewModel extends BaseViewModel {
    /**
     * May be null at any time; each callback reads it when it fires, so results arriving while no
     * view is set are dropped.
     */
    private PodcastRssView view;
    private Disposable disposable;

    /**
     * Called by the lambda passed as the last subscribe argument in loadEpisodeList, so a finished
     * list request leaves no handle behind for disposeRequest.
     */
    private void resetDisposable() throws Exception {
        disposable = null;
    }

    /**
     * Clears the handle after disposing, so a repeated call does nothing.
     */
    public void disposeRequest() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    // 加载节目详情
    @SuppressLint("CheckResult")
    public void loadEpisode(int position, long fileId) {
        // The value returned by subscribe is discarded (the CheckResult lint warning is suppressed
        // above), so this request runs to its end even if disposeRequest is called.
        ApiManager.getInstance()
                .getEpisodeDetail(fileId)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResultObserver<EpisodeResponse>() {
                    @Override
                    protected void onFailure(String err_code, String err_msg) {
                        Logger2.log("", "");
                        if (view != null) {
                            // The shown message always comes from a fixed string resource; the
                            // server's err_msg is received but not passed on.
                            view.onRequestFailed(position, err_code, ResourceUtils.getString(R.string.rss_episode_request_failed));
                        }
                    }

                    @Override
                    protected void onSuccess(EpisodeResponse result) {
                        // A null body is ignored, so the view gets neither a success nor a failure
                        // call.
                        if (view == null || result == null) {
                            return;
                        }
                        view.onEpisodeLoaded(result);
                    }
                }, new CompleteCallback() {
                    @Override
                    public void onError() {
                        Logger2.log("", "");
                        if (view != null) {
                            // Stream errors carry no server code, so an empty code goes out with
                            // the same message as onFailure.
                            view.onRequestFailed(position, "", ResourceUtils.getString(R.string.rss_episode_request_failed));
                        }
                    }
                });
    }

    // 加载节目列表
    @SuppressLint("CheckResult")
    public void loadEpisodeList(int position, String feedId) {
        // Keeping the handle lets disposeRequest cancel the request. A second call cancels any
        // earlier list request still running before replacing the handle.
        disposeRequest();
        disposable = ApiManager.getInstance()
                .getEpisodeList(feedId)
                .subscribeOn(IoScheduler.io())
                .observeOn(MainScheduler.mainThread())
                .subscribe(new ResultObserver<PodcastEpisodesResponse>() {
                    @Override
                    protected void onFailure(String err_code, String err_msg) {
                        Logger2.log("", "");
                        if (view != null) {
                            view.onRequestFailed(position, err_code, ResourceUtils.getString(R.string.podcast_episode_loading_failed));
                        }
                    }

                    @Override
                    protected void onSuccess(PodcastEpisodesResponse response) {
                        if (view == null || response == null) {
                            return;
                        }
                        view.onEpisodeListLoaded(response);
                    }
                }, new CompleteCallback() {
                    @Override
                    public void onError() {
                        Logger2.log("", "");
                        if (view != null) {
                            view.onRequestFailed(position, "", ResourceUtils.getString(R.string.podcast_episode_loading_failed));
                        }
                    }
                }, () -> resetDisposable());
    }

    public void setView(PodcastRssView view) {
        this.view = view;
    }
}
