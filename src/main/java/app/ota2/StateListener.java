package app.ota2;

public interface StateListener {

    /**
     * message may be a ProgressMessage, an ErrorMessage or a plain StateMessage.
     */
    void onStateChanged(OtaUpdater.UpdateState state, OtaUpdater.StateMessage message);
}
