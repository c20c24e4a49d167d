/*
 * Exposes the ResultStore interface as a lazily created singleton whose every method forwards its
 * arguments unchanged to the same-named method of app.cache.ResultInfoManager and returns that
 * result.
 */
package app.data2;

import com.elsavia.tjapp.entity.request.ResultInfo;

import app.store.ResultStore;

public class ResultInfoManager implements ResultStore {
    private static ResultInfoManager instance;

    /**
     * Synchronized so concurrent first calls share one instance.
     */
    public static synchronized ResultInfoManager getInstance() {
        if (instance == null) {
            instance = new ResultInfoManager();
        }
        return instance;
    }


    @Override
    public boolean updateResultColumn(String fileId, String key, Object value) {
        // The fully qualified name is needed because that cache class has the same simple name as
        // this one.
        return app.cache.ResultInfoManager.getInstance().updateResultColumn(fileId,key,value);
    }

    @Override
    public boolean insertResult(ResultInfo resultInfo) {
        return app.cache.ResultInfoManager.getInstance().insertResult(resultInfo);
    }

    @Override
    public boolean updateResultColumns(String fileId, String[] keys, Object[] values) {
        return app.cache.ResultInfoManager.getInstance().updateResultColumns(fileId,keys,values);
    }

    @Override
    public Object[] queryResultStatus(String fileId) {
        return app.cache.ResultInfoManager.getInstance().queryResultStatus(fileId);
    }
}
