package com.elsavia.tjapp.toolbox;

import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.CurrentUserEntity;

/**
 * What the tool box screen is told by its view model.
 */
public interface ToolBoxContract {

    interface InvalidFileView extends ViewContract {
        /** The current user, with the OCR uses left. */
        void onUserInfoLoaded(CurrentUserEntity entity);

        void onUserInfoError();
    }
}
