/*
 * Tracks one AI auto-organize task for the folder screen and keeps its latest result, shared
 * through a lazily created singleton. Each entry point first checks the network, then calls one
 * FolderNetService method: startOrganize submits records, queryOrganizeStatus polls a task, and
 * queryOrganizeStatusWithCallback, retryQueryAIStatus and initStatus query without polling. Every
 * service callback can replace organizeData. Results go either to the registered
 * AIOrganizeListener or to a callback passed per call. A failure with code 860992 sets an "empty"
 * status marker, which markEmptyShown can later flip so the empty state is handled once. clear and
 * onLogout drop the cached data, and onLogout also drops the listener.
 */
package com.elsavia.tjapp.main.fold;

import android.text.TextUtils;

import com.elsavia.tjapp.entity.QueryAutoOrganize;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.List;

public class AIOrganizeManager {

    /**
     * Created on first getInstance call; the synchronized method keeps concurrent first calls from
     * building two instances.
     */
    private static AIOrganizeManager instance;

    /**
     * Latest task result. It is overwritten by each successful query, replaced by an "empty"
     * marker on code 860992, and nulled by clear and onLogout.
     */
    private QueryAutoOrganize organizeData;
    /**
     * Only one listener is held; a new registration replaces the old one, and while it is null all
     * listener notifications are skipped.
     */
    AIOrganizeListener listener;

    private AIOrganizeManager() {
    }

    public static synchronized AIOrganizeManager getInstance() {
        if (instance == null) {
            instance = new AIOrganizeManager();
        }
        return instance;
    }

    public void clear(){
        organizeData=null;
    }

    /**
     * Changes only an exact "empty" status to "emptyShowed". Because "emptyShowed" still contains
     * "empty", the 860992 branches leave it as it is, so the shown flag survives later failures.
     */
    public void markEmptyShown(){
        if (organizeData!=null) {
            if (organizeData.getTaskStatus()!=null){
                if (organizeData.getTaskStatus().equals("empty")){
                    organizeData.setTaskStatus("emptyShowed");
                }
            }
        }
    }

    public QueryAutoOrganize getCurrentOrganize(){
        return organizeData;
    }
    public void onLogout() {
        organizeData = null;
        listener=null;
        WzhLog.e("AIOrganizeManager","AIOrganizeManager: 退出登录，数据已清理");
    }

    /**
     * Offline, the listener gets a failure with empty message and code and no request is made;
     * online, the service polls the given task and the callbacks below forward each stage to the
     * listener.
     */
    public void queryOrganizeStatus(String taskId){
        if (!NetworkUtils.isNetworkConnected()) {
            if (listener != null) {
                listener.onOrganizeFailed(taskId,"","");
            }
            return;
        }
        FolderNetService.getInstance().pollAutoOrganizeResult(taskId, new FolderNetService.AutoOrganizeCallback() {
            @Override
            public void onQueryResult(String taskId,QueryAutoOrganize data) {
                organizeData = data;

                if (listener != null) {
                    listener.onOrganizeSuccess(taskId,data);
                }
            }

            @Override
            public void onFailure(String taskId,String errorMsg, String code) {

                if (listener != null) {
                    listener.onOrganizeFailed(taskId,errorMsg,code);
                }
                // On 860992 an existing status containing "empty" is kept, e.g. "emptyShowed"
                // stays; otherwise organizeData becomes a new object whose only set status is
                // "empty", replacing any earlier result.
                if (code.equals("860992")) {

                    if (organizeData != null && organizeData.getTaskStatus() != null && organizeData.getTaskStatus().contains("empty")) {

                    } else {
                        organizeData = new QueryAutoOrganize();
                        organizeData.setTaskStatus("empty");

                    }
                }
            }



            // The service's request-start event reaches the listener as onOrganizeEnd.
            @Override
            public void onRequestStart() {
                if (listener != null) {
                    listener.onOrganizeEnd();
                }
            }

            @Override
            public void onTaskCreated(String taskId, long createTime) {
                if (listener != null) {
                    listener.onOrganizeStart(taskId,createTime);
                }
            }
        });
    }

    /**
     * Online, results and failures go only to the passed callback, not to the listener. Offline,
     * the failure goes to the listener instead and the passed callback is never called.
     */
    public void queryOrganizeStatusWithCallback(String taskId,FolderNetService.AutoOrganizeFullCallback autoOrganizeFullCallback) {
        if (!NetworkUtils.isNetworkConnected()) {
            if (listener != null) {
                listener.onOrganizeFailed(taskId,"","");
            }
            return;
        }
        FolderNetService.getInstance().queryAutoOrganizeResult(taskId, new FolderNetService.AutoOrganizeCallback() {
            @Override
            public void onQueryResult(String taskId,QueryAutoOrganize data) {
                organizeData = data;
                if (autoOrganizeFullCallback != null) {
                    autoOrganizeFullCallback.onQueryResult(taskId,data);
                }

            }


            // Task-created and request-start events are ignored on this path.
            @Override
            public void onTaskCreated(String taskId, long createTime) {

            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onFailure(String taskId,String errorMsg, String code) {
                if (autoOrganizeFullCallback != null) {
                    autoOrganizeFullCallback.onFailure(taskId,errorMsg,code);
                }
                if (code.equals("860992")) {
                        if (organizeData != null && organizeData.getTaskStatus() != null && organizeData.getTaskStatus().contains("empty")) {

                        } else {
                            organizeData = new QueryAutoOrganize();
                            organizeData.setTaskStatus("empty");

                        }
                    }

            }



        });
    }


    /**
     * The listener parameter hides the field and is used only for this call. Offline nothing is
     * reported, and a failed query leaves organizeData unchanged.
     */
    public void initStatus(FolderNetService.AutoOrganizeQueryListener listener){
        if (!NetworkUtils.isNetworkConnected()) {
            return;
        }
        // An empty task id is passed, so which task is queried is left to the service.
        FolderNetService.getInstance().queryAutoOrganizeResultSilently("", new FolderNetService.AutoOrganizeCallback() {
            @Override
            public void onQueryResult(String taskId,QueryAutoOrganize data) {
                organizeData = data;
                if (listener!= null) {
                   listener.onQueryResult(taskId,data);
                }
            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onFailure(String taskId,String errorMsg, String code) {

            }

            @Override
            public void onTaskCreated(String taskId, long createTime) {

            }


        });
    }

    /**
     * Only records with a non-empty order id and no folder id are sent. For example, of three
     * records where one already has a folder and one lacks an order id, one is sent.
     */
    public void startOrganize(List<RecordInfo> records) {
        List<RecordInfo> filteredRecords = null;
        if (records != null&&!records.isEmpty()) {
            filteredRecords = new ArrayList<>();
            for (RecordInfo record : records) {
                if (!TextUtils.isEmpty(record.getOrderId()) && TextUtils.isEmpty(record.getFolderId())) {
                    filteredRecords.add(record);
                }
            }
            // The list had records but none qualified: onOrganizeEmpty fires and no request is
            // made.
            if (filteredRecords.isEmpty()) {
                if (listener != null) {
                    listener.onOrganizeEmpty();
                }
                return;
            }
        }
        // For a null or empty input list, filteredRecords is still null here and the request is
        // made with null.
        FolderNetService.getInstance().requestAutoOrganize( filteredRecords,new FolderNetService.AutoOrganizeCallback() {
            @Override
            public void onQueryResult(String taskId,QueryAutoOrganize data) {
                WzhLog.e("AIOrganizeManager","AI整理完成，任务ID: " + taskId);
                organizeData = data;
                if (listener != null) {
                    listener.onOrganizeSuccess(taskId,data);
                }
            }

            @Override
            public void onTaskCreated(String taskId, long createTime) {
                WzhLog.e("AIOrganizeManager","AI整理开始，任务ID: " + taskId);
                if (listener != null) {
                    listener.onOrganizeStart(taskId,createTime);
                }
            }

            @Override
            public void onRequestStart() {
                if (listener != null) {
                    listener.onOrganizeEnd();
                }
            }

            @Override
            public void onFailure(String taskId,String errorMsg, String code) {
                WzhLog.e("AIOrganizeManager","AI整理失败，任务ID: " + taskId + ", 错误: " + errorMsg);
                if (listener != null) {
                    listener.onOrganizeFailed(taskId,errorMsg,code);
                }
                if (code.equals("860992")) {
                    if (organizeData != null && organizeData.getTaskStatus() != null && organizeData.getTaskStatus().contains("empty")) {

                    } else {
                        organizeData = new QueryAutoOrganize();
                        organizeData.setTaskStatus("empty");

                    }
                }
            }

        });
    }


    /**
     * Queries with an empty task id, reporting through the given callback.
     */
    public void retryQueryAIStatus(FolderNetService.AutoOrganizeFullCallback autoOrganizeFullCallback) {
        queryOrganizeStatusWithCallback("", autoOrganizeFullCallback);
    }

    public void setOnAIOrganizeListener(AIOrganizeListener listener) {
        this.listener = listener;
    }

    public interface AIOrganizeListener {
        void onOrganizeSuccess(String taskId, QueryAutoOrganize data);

        void onOrganizeFailed(String taskId,String message, String errorCode);


        void onOrganizeEnd();

        void onOrganizeStart(String taskId, long createTime);

        void onOrganizeEmpty();
    }


}
