/*
 * Callback delivering a DevicePowerOffResult; registered through
 * PenCommandManager.setPowerOffListener.
 */
package blestate;

import com.elsavia.tjapp.tellador.entity.DevicePowerOffResult;

public interface PowerOffListener {
   void onPowerOffResult(DevicePowerOffResult result);
}
