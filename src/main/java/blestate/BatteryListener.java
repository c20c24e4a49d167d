/*
 * Callback delivering a BatteryAmountResult; registered through
 * PenCommandManager.setBatteryListener.
 */
package blestate;

import com.elsavia.tjapp.tellador.entity.BatteryAmountResult;

public interface BatteryListener {
    void onBatteryAmount(BatteryAmountResult result);
}
