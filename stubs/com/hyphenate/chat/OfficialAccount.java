// Stand-in for the Easemob customer-service (kefu) SDK (com.hyphenate, not served on Maven Central): OfficialAccount.
package com.hyphenate.chat;

public class OfficialAccount {
    private final String name;

    public OfficialAccount(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
