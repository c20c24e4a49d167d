/*
 * A lazily created singleton that keeps a list of listeners and calls each one synchronously, on
 * the dispatching thread, for every dispatch. The tag and enabled fields are stored and returned
 * by their accessors, but dispatch does not read them.
 */
package app.events;

import java.util.ArrayList;
import java.util.List;

/**
 * 事件总线
 */
public class EventBus2 {

    private static EventBus2 instance;
    public String tag = "";
    public boolean enabled = false;

    private final List<EventListener> listeners = new ArrayList<>();

    public static EventBus2 getInstance() {
        if (instance == null) {
            instance = new EventBus2();
        }
        return instance;
    }

    public String getTag(){
        return tag;
    }
    public boolean getEnabled(){
        return this.enabled;
    }
    public void dispatch(String tag, Object message) {
        // Iterates over a copy, so a listener can register or unregister listeners during dispatch
        // without a ConcurrentModificationException.
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent2(tag, message);
        }
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    /**
     * Registration is checked with equals, so adding the same listener twice has no effect.
     */
    public void registerListener(EventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(EventListener listener) {
        listeners.remove(listener);
    }

    public interface EventListener {
        void onEvent2(String tag, Object message);
    }
}
