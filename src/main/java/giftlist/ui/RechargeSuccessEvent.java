package giftlist.ui;

/**
 * EventBus event: a recharge card order was paid, so the store pages reload.
 */
public class RechargeSuccessEvent {
}
