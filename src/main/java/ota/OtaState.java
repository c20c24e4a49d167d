/*
 * Base for the OTA update states: it holds the shared state machine and the dialog listener taken
 * from it, and its input hooks do nothing by default.
 */
package ota;

import log.AppLogger;


public abstract class OtaState {
    protected OtaStateMachine stateMachine;

    protected OtaDialogListener view;

    public OtaState(OtaStateMachine machine) {
        stateMachine = machine;
        view = machine.getDialogListener();
    }

    public void release() {
    }

    public void handleBottomTipClick(String tip) {
    }

    public void handleTipClick(String tip) {
    }

    public abstract void start();

    public void enter() {
        start();
    }

    public abstract void finish();

    /**
     * The machine is pointed at the new state before it is entered, so it is already current when
     * start runs.
     */
    protected void setNextState(OtaState state) {
        AppLogger.debug("OTA_AbsOtaState", "setNextState " + state);
        stateMachine.setNextState(state);
        state.enter();
    }

    public void onStop() {

    }
}
