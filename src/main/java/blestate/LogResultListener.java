/*
 * Callback delivering an A1LogResult; registered through PenCommandManager.setLogListener.
 */
package blestate;

import com.elsavia.tjapp.tellador.entity.A1LogResult;

public interface LogResultListener {
   void onLogResult(A1LogResult result);
}
