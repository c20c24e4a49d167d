/*
 * Callback delivering a ChargingStateResult; registered through
 * PenCommandManager.setChargingListener.
 */
package blestate;

import com.elsavia.tjapp.tellador.entity.ChargingStateResult;

public interface ChargingStateListener {
    void onChargingState(ChargingStateResult state);
}
