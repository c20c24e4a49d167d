/*
 * Callback delivering a FullDiskResult; registered through PenCommandManager.setFullDiskListener.
 */
package blestate;

import com.elsavia.tjapp.tellador.entity.FullDiskResult;

public interface FullDiskListener {
    void onFullDisk(FullDiskResult result);
}
