package com.elsavia.tjapp.toolbox;

import com.elsavia.tjapp.entity.CurrentUserEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;

import io.reactivex.Observable;

/**
 * Where the tool box reads the current user (with the OCR uses left) from the server.
 */
public class ToolBoxRepository {

    public Observable<ResponseData<CurrentUserEntity>> getCurrentUser() {
        return ElsaviaApiClient.getInstance().getCurrentUser();
    }
}
