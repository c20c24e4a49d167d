/*
 * Holds the export screen's network calls and exposes their results as LiveData for
 * ExportUserInfoActivity to observe. fetchUserInfo posts the fetched UserInfo, and sendEmail posts
 * the target address after a successful export; both register their subscriptions through
 * addSubscription.
 */
package com.elsavia.tjapp.bl.exportuserinfo;

import log.AppLogger;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel;

import java.util.HashMap;

import zy.ApiCallback;
import zy.ApiClient;
import zy.ApiError;
import zy.ErrorCallback;

public class ExportUserInfoViewModel extends BaseViewModel {
    public MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    public MutableLiveData<String> emailResult = new MutableLiveData<>();


    public void fetchUserInfo() {
        addSubscription(ApiClient.getInstance().getUserInfo().subscribeWith(new ApiCallback<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo userInfo1) {
                AppLogger.debug("ExportUserInfo", "获取用户信息-----" + new Gson().toJson(userInfo1));
                // Null results and failures (onFailure is empty) post nothing, so the screen keeps
                // its placeholder text.
                if (userInfo1 != null) {
                    userInfo.postValue(userInfo1);
                }

            }

            @Override
            protected void onFailure(String s, String s1) {

            }
        }));
    }

    public void sendEmail(String email) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("email", email);
        // Each outcome below calls hideLoading, so the loader shown here is always hidden again.
        showLoading();
        addSubscription(ApiClient.getInstance().exportUserInfo(hashMap).subscribeWithError(new ApiCallback<Object>() {
            @Override
            protected void onSuccess(Object result) {
                hideLoading();
                emailResult.postValue(email);
            }

            @Override
            protected void onFailure(String errorCode, String errorMessage) {
                hideLoading();
                // Only code "000001" reaches errorLiveData; any other failure ends silently after
                // hiding the loader.
                if ("000001".equals(errorCode)) {
                    errorLiveData.postValue(new ApiError(errorCode, errorMessage));
                }
            }
        }, new ErrorCallback() {
            @Override
            public void onError() {
                hideLoading();
            }
        }));

    }

}
