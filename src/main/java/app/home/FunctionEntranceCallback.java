/*
 * Receives the server entrance list; FunctionEntrancePresenter calls it only with a non-empty
 * list.
 */
package app.home;

import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;

import java.util.List;

public interface FunctionEntranceCallback {
    void onEntrancesLoaded(List<FunctionEntranceEntity> entrances);
}
