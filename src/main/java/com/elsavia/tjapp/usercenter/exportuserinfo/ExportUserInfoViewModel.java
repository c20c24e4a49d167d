/*
 * Loads the user's profile and submits a new email address, posting results to LiveData.
 */
package com.elsavia.tjapp.usercenter.exportuserinfo;

import log.AppLogger;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel;
import com.elsavia.tjapp.utils.SecurityUtils;

import java.util.HashMap;

import zy.ApiManager;
import zy.CompleteCallback;
import crypto.CryptoUtils;
import zy.ErrorMessage;
import zy.ResultObserver;

public class ExportUserInfoViewModel extends BaseViewModel {

    public MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    public MutableLiveData<String> email = new MutableLiveData<>();

    public void loadUserInfo() {
        // A null user is dropped, and failures are ignored, so userInfo keeps its last value.
        addDisposable(ApiManager.getInstance().getUserInfo().subscribe(new ResultObserver<UserInfo>() {
            @Override
            protected void onSuccess(UserInfo user) {
                AppLogger.info("ZLL","获取用户信息-----"+new Gson().toJson(user));
                if (user != null) {
                    userInfo.postValue(user);
                }
            }

            @Override
            protected void onFailure(String code, String errorMsg) {

            }
        }));
    }

    /**
     * Sends the address encrypted with the key from SecurityUtils, using the platform default
     * charset for its bytes, together with the seckey. On success, email gets the plain address
     * the caller passed in.
     */
    public void updateEmail(String e) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", CryptoUtils.encrypt(e.getBytes(), SecurityUtils.getKey()));
        map.put("seckey", SecurityUtils.getSecKey());
        showLoading();
        addDisposable(ApiManager.getInstance().submitEmail(map).subscribeWithComplete(new ResultObserver<Object>() {
            @Override
            protected void onSuccess(Object user) {
                // Loading is hidden on success, on failure and on complete, so it is cleared
                // whichever of them runs.
                hideLoading();
                email.postValue(e);
            }

            @Override
            protected void onFailure(String code, String errorMsg) {
                hideLoading();
                // Only code "000001" reaches messageState; any other failure just hides loading.
                if ("000001".equals(code)) {
                    messageState.postValue(new ErrorMessage(code,errorMsg));
                }
            }
        }, new CompleteCallback() {
            @Override
            public void onComplete() {
                hideLoading();
            }
        }));
    }
}
