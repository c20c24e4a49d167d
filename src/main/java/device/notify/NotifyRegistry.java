package device.notify;

import com.elsavia.tjapp.ble.entity.BaseBean;
import com.elsavia.tjapp.tellador.entity.BatteryAmountResult;
import com.elsavia.tjapp.tellador.entity.ChargingStateResult;
import com.elsavia.tjapp.tellador.entity.FullDiskResult;
import com.elsavia.tjapp.tellador.entity.OtaNotifyResult;
import com.elsavia.tjapp.tellador.entity.RecordStateResult;
import com.google.gson.Gson;

/**
 * The parser of a pen notification by its opt code, with the codes the device SDK uses for the
 * same notifications: 61001 recording state, 61002 full disk, 61004 charging state, 61005 battery
 * level, 61023 upgrade notice. Other codes have no parser.
 */
public final class NotifyRegistry {

    private NotifyRegistry() {
    }

    /**
     * A parser for the opt code, or null when none is registered.
     */
    public static NotifyParser find(int opt) {
        switch (opt) {
            case 61001:
                return gsonParser(RecordStateResult.class);
            case 61002:
                return gsonParser(FullDiskResult.class);
            case 61004:
                return gsonParser(ChargingStateResult.class);
            case 61005:
                return gsonParser(BatteryAmountResult.class);
            case 61023:
                return gsonParser(OtaNotifyResult.class);
            default:
                return null;
        }
    }

    private static NotifyParser gsonParser(final Class<? extends BaseBean> type) {
        return new NotifyParser() {
            @Override
            public BaseBean parse(String content) {
                return new Gson().fromJson(content, type);
            }
        };
    }
}
