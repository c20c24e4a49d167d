package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Static shortcuts to the default EventBus, used by screens and helpers that post or subscribe.
 */
public final class EventPoster {

    private EventPoster() {
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
