package ota;

import android.content.Context;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.DeviceVersionEntity;
import com.elsavia.tjapp.tellador.entity.A1DeviceInfo;

import log.AppLogger;

/**
 * Runs the pen's firmware update as a chain of states (init, download, finish). The dialog passes
 * its clicks to the current state; each state hands over to the next through setNextState.
 */
public class OtaStateMachine {
    private final Context context;
    private final OtaDialogListener dialogListener;
    private DeviceVersionEntity versionEntity;
    private A1DeviceInfo deviceInfo;
    private OtaState currentState;
    private String firmwarePath;

    public OtaStateMachine(Context context, OtaDialogListener dialogListener) {
        this.context = context;
        this.dialogListener = dialogListener;
    }

    public OtaDialogListener getDialogListener() {
        return dialogListener;
    }

    public DeviceVersionEntity getVersionEntity() {
        return versionEntity;
    }

    public void setVersionEntity(DeviceVersionEntity versionEntity) {
        this.versionEntity = versionEntity;
    }

    public A1DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(A1DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getFirmwarePath() {
        return firmwarePath;
    }

    public void setFirmwarePath(String firmwarePath) {
        this.firmwarePath = firmwarePath;
    }

    public OtaState getCurrentState() {
        return currentState;
    }

    /**
     * Sets the first state without entering it.
     */
    public void setState(OtaState state) {
        this.currentState = state;
    }

    /**
     * The previous state is released; OtaState.setNextState then enters the new one.
     */
    public void setNextState(OtaState state) {
        if (currentState != null && currentState != state) {
            currentState.release();
        }
        AppLogger.debug("OTA_StateMachine", "next state " + state);
        currentState = state;
    }

    /**
     * Starts the update as the dialog's update button would.
     */
    public void startUpgrade() {
        if (currentState != null) {
            currentState.handleTipClick(context.getString(R.string.tellador_ota_update));
        }
    }

    public void release() {
        if (currentState != null) {
            currentState.onStop();
            currentState.release();
        }
    }
}
