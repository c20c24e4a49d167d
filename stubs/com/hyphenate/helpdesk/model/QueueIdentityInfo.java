// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): QueueIdentityInfo (the skill group a chat is routed to).
package com.hyphenate.helpdesk.model;

public class QueueIdentityInfo {
    private final String queueName;

    public QueueIdentityInfo(String queueName) {
        this.queueName = queueName;
    }

    public String getQueueName() {
        return queueName;
    }
}
