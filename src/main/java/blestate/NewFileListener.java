/*
 * Callback delivering a NewRecFileResult; registered through PenCommandManager.setNewFileListener.
 */
package blestate;

import com.elsavia.tjapp.tellador.entity.NewRecFileResult;

public interface NewFileListener {
    void onNewRecFile(NewRecFileResult result);
}
