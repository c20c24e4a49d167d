/*
 * Binds an email to the current account and loads the account's profile, publishing each outcome
 * through LiveData fields that a view can observe. Both methods send their request through the
 * shared API client and hand the subscription to addDisposable, so its lifetime follows the base
 * view model. bindEmail shows a loading state and clears it on every result path. fetchUserInfo
 * shows no loading state and only ever posts successful, non-null results.
 */
package app.account;

import androidx.lifecycle.MutableLiveData;

import crypto.CryptoUtils;
import app.error.ErrorBean;
import log.AppLogger;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.SdkInitHelper;

import java.util.HashMap;

/**
 * 用户相关ViewModel
 */

public class AccountViewModel extends BaseViewModel2 {

    /**
     * 请求结果
     */
    public MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();
    /**
     * 绑定邮箱
     */
    public MutableLiveData<String> bindEmailResult = new MutableLiveData<>();

    /**
     * 绑定邮箱
     */
    public void bindEmail(String email) {
        // The email is encrypted with the SDK public key before it is added to the map, so its
        // plain text never goes into the request body.
        HashMap<String, Object> map = new HashMap<>();
        map.put("email", CryptoUtils.encrypt(email.getBytes(), SdkInitHelper.getPublicKey()));
        map.put("seckey", SdkInitHelper.getAppId());
        // Each of the three callbacks below calls hideLoading, whether the request succeeds, fails
        // with a code or errors.
        showLoading();
        addDisposable(
                ElsaviaApiClient.getInstance().postMapRequest(map).subscribe(
                        new ResultCallback<Object>() {
                            @Override
                            protected void onSuccess(Object o) {
                                hideLoading();
                                // The value posted is the email the caller passed in, not anything
                                // read from the response, so observers get back the address they
                                // asked to bind.
                                bindEmailResult.postValue(email);
                            }

                            @Override
                            protected void onFailure(String s, String m) {
                                hideLoading();
                                // Only failure code "000001" reaches observers through
                                // resultState. Any other code just clears the loading state and
                                // gives the view no signal.
                                if ("000001".equals(s)) {
                                    resultState.postValue(new ErrorBean(s, m));
                                }
                            }
                        },
                        new ErrorConsumer() {
                            @Override
                            public void onError() {
                                hideLoading();
                            }
                        }));
    }

    /**
     * 获取用户基本信息
     */
    public void fetchUserInfo() {
        // Failures are ignored, so userInfo keeps its last value when the request fails.
        addDisposable(
                ElsaviaApiClient.getInstance()
                        .getAccountInfo()
                        .subscribe(
                                new ResultCallback<UserInfo>() {
                                    @Override
                                    protected void onFailure(String s, String m) {

                                    }

                                    @Override
                                    protected void onSuccess(UserInfo resp) {
                                        AppLogger.debug("AccountLog",
                                                "获取用户信息-----" + new Gson().toJson(resp));
                                        // A successful but empty response posts nothing and leaves
                                        // the previous profile in place.
                                        if (resp != null) {
                                            userInfo.postValue(resp);
                                        }
                                    }
                                }));
    }
}
