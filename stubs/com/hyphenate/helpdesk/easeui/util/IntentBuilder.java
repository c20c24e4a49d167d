// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): easeui IntentBuilder.
// Builds the intent that opens the chat activity with its settings as extras.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.helpdesk.model.QueueIdentityInfo;

public class IntentBuilder {
    private final Context context;
    private Class<?> targetClass;
    private String serviceIMNumber;
    private QueueIdentityInfo scheduleQueue;
    private String titleName;
    private boolean showUserNick;
    private Bundle bundle;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        this.serviceIMNumber = serviceIMNumber;
        return this;
    }

    public IntentBuilder setScheduleQueue(QueueIdentityInfo queue) {
        this.scheduleQueue = queue;
        return this;
    }

    public IntentBuilder setTitleName(String titleName) {
        this.titleName = titleName;
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        this.showUserNick = showUserNick;
        return this;
    }

    public IntentBuilder setBundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(context, targetClass);
        intent.putExtra("im_number", serviceIMNumber);
        if (scheduleQueue != null) {
            intent.putExtra("queue_name", scheduleQueue.getQueueName());
        }
        intent.putExtra("title_name", titleName);
        intent.putExtra("show_nick", showUserNick);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        return intent;
    }
}
