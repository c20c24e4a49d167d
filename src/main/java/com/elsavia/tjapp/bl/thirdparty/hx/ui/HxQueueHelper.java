package com.elsavia.tjapp.bl.thirdparty.hx.ui;

import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;

/**
 * The skill-group queue a customer-service chat is routed to ("app" for chats opened in the app).
 */
public class HxQueueHelper {
    private HxQueueHelper() {
    }

    public static QueueIdentityInfo createQueue(String queueName) {
        return ContentFactory.createQueueIdentityInfo(queueName);
    }
}
