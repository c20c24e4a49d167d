package ota;

import log.AppLogger;

/**
 * Last step of the pen's firmware update: the downloaded firmware is handed to the pen. The pen's
 * update protocol is not part of this app (the recorder is a stand-in), so the dialog shows the
 * push screen and its push watchdog ends the update when no progress arrives.
 */
public class FinishState extends OtaState {

    public FinishState(OtaStateMachine machine) {
        super(machine);
    }

    @Override
    public void start() {
        AppLogger.debug("OTA_OtaFinishState", "push firmware " + stateMachine.getFirmwarePath());
        view.showPushingState();
        view.onPushProgress(0);
    }

    @Override
    public void finish() {
        AppLogger.debug("OTA_OtaFinishState", "OTA finish");
        view.showPushFinishing();
    }
}
