package com.elsavia.tjapp.bl.settlement.view;

/**
 * EventBus event: rights were bought, so screens that show the user's rights or quota reload them.
 */
public class PurchaseRightsEvent {
}
