// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): ContentFactory.
package com.hyphenate.helpdesk.model;

public class ContentFactory {
    public static QueueIdentityInfo createQueueIdentityInfo(String queueName) {
        return new QueueIdentityInfo(queueName);
    }
}
