package com.iflytek.xiot.thirdparty;

import com.iflytek.xiot.client.XIotQos;
import com.iflytek.xiot.client.XIotTopic;
import com.iflytek.xiot.client.util.XiotLog;

/**
 * This class models a topic belonging to a given device. Once this topic is subscribed to
 * this class' callback is invoked.
 */
public class DeviceTopicSubscription extends XIotTopic {
    private final static String tag = "s";
    private final Device device;

    public DeviceTopicSubscription(final String topic, final XIotQos XIotQos, final Device device) {
        super(topic, XIotQos);
        this.device = device;
    }

    /**
     * A successful subscription needs no action here.
     */
    @Override
    public void onSuccess() {
    }

    /**
     * Failure and timeout are only logged with the topic name, so the caller gets no error or
     * retry from this class.
     */
    @Override
    public void onFailure() {
        XiotLog.w(tag, "Failed to subscribe to device topic " + topic);
    }

    @Override
    public void onTimeout() {
        XiotLog.w(tag, "Timeout when subscribing to device topic " + topic);
    }
}
