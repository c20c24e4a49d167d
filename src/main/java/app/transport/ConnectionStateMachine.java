/*
 * Steps run in a fixed order and each step is entered through setState, which reports it and arms
 * a 10 s step timeout. Scheduled tasks are never cancelled. Each one captures counter values and
 * does nothing if those values changed before it ran. The owner calls start, then reports progress
 * through advance (MTU done), onServicesFound and onSubscribed. Results come back through
 * Callbacks. The initialized flag carries over between runs and decides whether the MTU request
 * comes before discovery or after it.
 */
package app.transport;

/**
 * Drives the connection setup order with timeouts:
 * MTU -> service discovery -> subscription -> ready. Each step waits for an
 * explicit completion callback.
 */
final class ConnectionStateMachine {
    /**
     * Runs a task once after a delay. The machine depends on generation checks instead of
     * cancellation to discard stale tasks.
     */
    interface Scheduler { void schedule(Runnable task, long delayMs); }

    /**
     * onStateChanged receives enum names, and a suffixed name when an MTU step times out.
     */
    interface Callbacks {
        boolean isMtuSupported();
        void discoverServices();
        void subscribeCharacteristics();
        void onReady();
        void onFailure(String state);
        void onStateChanged(String state);
    }

    private final Callbacks callbacks;
    private final Scheduler scheduler;
    private final boolean autoMtu;
    private ConnectState connectState = ConnectState.STOPPED;
    /**
     * Set by the first non-MTU step timeout, which reports onReady instead of onFailure.
     * resetFlags clears it.
     */
    private boolean initialized;
    /**
     * Incremented by cancelPending. A scheduled task that captured an older value ignores itself.
     */
    private long generation;
    /**
     * Incremented for each 400 ms wait, so only the most recently scheduled wait can fire.
     */
    private long waitGeneration;
    /**
     * Incremented for each step, so a step's 10 s timeout goes stale as soon as the next step
     * begins.
     */
    private long timeoutGeneration;

    ConnectionStateMachine(Callbacks callbacks, Scheduler scheduler, boolean autoMtuRequest) {
        this.callbacks = callbacks;
        this.scheduler = scheduler;
        this.autoMtu = autoMtuRequest;
    }

    void start() {
        // Sets the state to STOPPED and invalidates every pending task from an earlier run before
        // the new one begins.
        cancelPending();
        if (autoMtu && !initialized) requestMtu(false);
        else startDiscovery();
    }

    void onServicesFound() {
        // Drops late or duplicate discovery callbacks that arrive outside the discovery step.
        if (!isDiscovering()) return;
        // Example with autoMtu on a fresh machine: REQUESTING_MTU, then WAITING_DISCOVERY, then
        // DISCOVERING_SERVICES, then SUBSCRIBING here. MTU after services happens only once
        // initialized is true.
        if (autoMtu && initialized) requestMtu(true);
        else subscribe();
    }

    void onSubscribed() {
        if (connectState != ConnectState.SUBSCRIBING) return;
        // Also invalidates the subscription step's timeout. READY is set directly, so no step
        // timeout is armed for it.
        cancelPending();
        connectState = ConnectState.READY;
        callbacks.onStateChanged(connectState.name());
    }

    /**
     * Called by the owner when MTU negotiation finishes, and internally when MTU is unsupported or
     * times out. In any other state outside the waiting ones it does nothing.
     */
    void advance() {
        if (connectState == ConnectState.REQUESTING_MTU) {
            setState(ConnectState.WAITING_DISCOVERY);
        } else if (connectState == ConnectState.REQUESTING_MTU_AFTER_SERVICES) {
            setState(ConnectState.WAITING_SUBSCRIPTION);
        }
        if (connectState == ConnectState.WAITING_DISCOVERY
                || connectState == ConnectState.WAITING_SUBSCRIPTION) {
            // Example: a second advance while waiting raises waitGeneration from 1 to 2, so the
            // first 400 ms task returns without acting.
            long wait = ++waitGeneration;
            long run = generation;
            scheduler.schedule(() -> onWaitTimeout(run, wait), 400);
        }
    }

    void resetFlags() {
        cancelPending();
        initialized = false;
    }

    boolean isDiscovering() {
        return connectState == ConnectState.DISCOVERING_SERVICES;
    }

    /**
     * Moves to STOPPED without calling onStateChanged.
     */
    void cancelPending() {
        ++generation;
        ++waitGeneration;
        ++timeoutGeneration;
        connectState = ConnectState.STOPPED;
    }

    private void startDiscovery() {
        setState(ConnectState.DISCOVERING_SERVICES);
        callbacks.discoverServices();
    }

    private void requestMtu(boolean afterServices) {
        setState(afterServices
                ? ConnectState.REQUESTING_MTU_AFTER_SERVICES
                : ConnectState.REQUESTING_MTU);
        // With no MTU support the machine moves straight on to the 400 ms wait.
        if (!callbacks.isMtuSupported()) advance();
    }

    private void subscribe() {
        setState(ConnectState.SUBSCRIBING);
        callbacks.subscribeCharacteristics();
    }

    private void setState(ConnectState state) {
        connectState = state;
        callbacks.onStateChanged(state.name());
        long run = generation;
        // Incrementing the counter here is what stales the previous step's timeout.
        long timeout = ++timeoutGeneration;
        scheduler.schedule(() -> onStepTimeout(run, timeout), 10_000);
    }

    private void onWaitTimeout(long run, long wait) {
        // Ignores the wait if the run was cancelled or a newer wait was scheduled.
        if (run != generation || wait != waitGeneration) return;
        if (connectState == ConnectState.WAITING_DISCOVERY) startDiscovery();
        else if (connectState == ConnectState.WAITING_SUBSCRIPTION) subscribe();
    }

    private void onStepTimeout(long run, long timeout) {
        if (run != generation || timeout != timeoutGeneration) return;
        // Captured before cancelPending below resets the state to STOPPED.
        ConnectState timedOut = connectState;
        // An MTU timeout is not fatal: report it and continue with the current payload size.
        if (timedOut == ConnectState.REQUESTING_MTU
                || timedOut == ConnectState.REQUESTING_MTU_AFTER_SERVICES) {
            callbacks.onStateChanged(timedOut.name() + "_TIMEOUT_USE_CURRENT_PAYLOAD");
            advance();
            return;
        }
        String state = timedOut.name();
        cancelPending();
        // The first fatal timeout of a machine reports onReady and sets initialized. Every later
        // one reports onFailure with the timed-out state name.
        if (!initialized) {
            initialized = true;
            callbacks.onReady();
        } else {
            callbacks.onFailure(state);
        }
    }

    private enum ConnectState {
        STOPPED,
        REQUESTING_MTU,
        WAITING_DISCOVERY,
        DISCOVERING_SERVICES,
        REQUESTING_MTU_AFTER_SERVICES,
        WAITING_SUBSCRIPTION,
        SUBSCRIBING,
        READY
    }
}
