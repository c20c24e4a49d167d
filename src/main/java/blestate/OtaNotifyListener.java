/*
 * Callback delivering an OtaNotifyResult; added through PenCommandManager.addOtaListener.
 */
package blestate;

import com.elsavia.tjapp.tellador.entity.OtaNotifyResult;

public interface OtaNotifyListener {
    void onOtaNotify(OtaNotifyResult result);
}
