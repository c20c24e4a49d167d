/*
 * Callback contract for reacting to a tap on a function entrance item.
 */
package app.entrance;

import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

public interface EntranceClickListener {
    /**
     * 点击事件
     */
    void onEntranceClick(FunctionEntranceEntity data);
}
