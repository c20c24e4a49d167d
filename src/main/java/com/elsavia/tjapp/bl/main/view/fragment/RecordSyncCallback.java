/*
 * Receives record-sync events from FragmentController and forwards each one to the home page held
 * in page. Most events are wrapped in a runnable handed to the activity's runOnUiThread, which
 * runs it at once on the UI thread and queues it from any other thread. The exceptions are the
 * login-gated notifyRecordsChanged in onRecordsLoaded and the setRecords call in onNoRecords. The
 * runnables reach the page and its controller back through this object.
 */
package com.elsavia.tjapp.bl.main.view.fragment;

import com.google.gson.Gson;
import com.elsavia.tjapp.bl.main.view.fragment.control.FragmentController;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.ArrayList;
import java.util.List;

import log.AppLogger;

class RecordSyncCallback implements FragmentController.RecordSyncListener {

    final HomePage page;

    RecordSyncCallback(HomePage page) {
        this.page = page;
    }

        /**
         * records must be non-null, because its size is logged first. notifyRecordsChanged runs on
         * the calling thread and only for a logged-in user. The controller's list is replaced on
         * the UI thread in either case.
         */
        @Override
        public void onRecordsLoaded(List<RecordInfo> records) {
            AppLogger.debug("AudioAutoTransManager","----------- onSuc = "+records.size());
            if (AccountManager.getInstance().isLogin()) {
                page.notifyRecordsChanged(records);
            }
            page.getActivity().runOnUiThread(new RecordsLoadedRunnable(this, records));

        }

        @Override
        public void onRecordsCleared() {
            page.getActivity().runOnUiThread(new EmptyRecordsRunnable(this));
        }

        @Override
        public void onLoadingStarted() {
            page.getActivity().runOnUiThread(new RecordsResetRunnable(this));

        }

        @Override
        public void onLoadingFinished() {
            AppLogger.debug("ddttt","finishLoading");
            page.getActivity().runOnUiThread(new FinishLoadingRunnable(this));
        }

        @Override
        public void onNoRecords() {
            // Unlike onRecordsCleared, this hands the empty list over on the calling thread and only
            // then schedules the refresh.
            page.controller.setRecords(new ArrayList<>());
            // The refresh animation then starts in two hops: DelayedRefreshRunnable on the UI
            // thread, then AnimationRefreshRunnable 100 ms later.
            page.getActivity().runOnUiThread(new DelayedRefreshRunnable(this));
        }


        @Override
        public void onRecordsRemoved(List<RecordInfo> records) {
            AppLogger.debug("llll","------onRemove----"+new Gson().toJson(records));
            page.getActivity().runOnUiThread(new RecordsRemovedRunnable(this, records));
        }

        @Override
        public void onRecordAdded(RecordInfo record) {
            AppLogger.debug("HomePage","--------onAdd = "+new Gson().toJson(record));
            page.getActivity().runOnUiThread(new RecordAddedRunnable(this, record));
        }

        @Override
        public void onRecordsChanged(List<RecordInfo> records) {
            page.getActivity().runOnUiThread(new RecordsChangedRunnable(this, records));
        }

    @Override
    public void onRecordUpdated(RecordInfo record) {
        page.getActivity().runOnUiThread(new RecordUpdatedRunnable(this, record));
    }


}
