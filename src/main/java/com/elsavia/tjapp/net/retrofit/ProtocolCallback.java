package com.elsavia.tjapp.net.retrofit;

import android.app.Activity;
import android.os.Handler;

import com.elsavia.tjapp.entity.response.BaseEntity;

import app.net.RfVoSubscriber;

/**
 * The name older screens use for RfVoSubscriber: routes each BaseRfVo answer to onSuccess or
 * onFailure while the activity is alive.
 */
public abstract class ProtocolCallback<T extends BaseEntity> extends RfVoSubscriber<T> {

    public ProtocolCallback(Activity activity, Handler handler) {
        super(activity, handler);
    }
}
