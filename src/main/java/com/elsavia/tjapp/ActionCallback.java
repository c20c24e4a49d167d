package com.elsavia.tjapp;

/**
 * An action to run once the visitor agreement is accepted (LoginHelper.showVisitorAgreement).
 */
public interface ActionCallback {
    void onAction();
}
