/*
 * Fetches the home-screen function entrances by delegating to the shared API client and returns
 * its Observable unchanged for the caller to subscribe to.
 */
package app.home;

import com.elsavia.tjapp.entity.response.FunctionEntranceEntity;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResponseData;

import java.util.List;

import io.reactivex.Observable;

/**
 * 首页进入接口管理类
 */
public class FunctionEntranceApi {
    public Observable<ResponseData<List<FunctionEntranceEntity>>> fetchEntrances() {
        return ElsaviaApiClient.getInstance().getFunctionEntrances();
    }
}
