package device.notify;

import com.elsavia.tjapp.ble.entity.BaseBean;

/**
 * Parses the JSON of one kind of pen notification (optNum 0) into its result bean.
 */
public interface NotifyParser {

    BaseBean parse(String content);
}
