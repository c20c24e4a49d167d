package app.ota2;

public interface StateListener {

    /**
     * message may be a ProgressMessage, an ErrorMessage or a plain Message2.
     */
    void onStateChanged(OtaUpdater.UpdateState state, OtaUpdater.Message2 message);
}
