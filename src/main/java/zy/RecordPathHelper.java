package zy;

import android.content.Context;
import android.text.TextUtils;

import com.elsavia.tjapp.entity.response.RecordInfo;

import java.util.ArrayList;
import java.util.List;

import app.cache.RecordInfoManager;
import app.storage.StorageUtils;

/**
 * Finds the records that the data upgrade has to touch: those whose file still lies in the shared
 * storage, and those without a name.
 */
public class RecordPathHelper {
    private static volatile RecordPathHelper instance;
    private final Context context;

    private RecordPathHelper(Context context) {
        this.context = context;
    }

    public static RecordPathHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RecordPathHelper.class) {
                if (instance == null) {
                    instance = new RecordPathHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Records whose path starts with the old storage root but not with the app's own directory.
     */
    public List<RecordInfo> queryChangedPathRecords() {
        String oldPrefix = StorageUtils.getOldPathPrefix();
        String newPrefix = StorageUtils.getNewPathPrefix();
        List<RecordInfo> result = new ArrayList<>();
        for (RecordInfo recordInfo : RecordInfoManager.getInstance().queryAll()) {
            String path = recordInfo.getPath();
            if (!TextUtils.isEmpty(path) && path.startsWith(oldPrefix) && !path.startsWith(newPrefix)) {
                result.add(recordInfo);
            }
        }
        return result;
    }

    public List<RecordInfo> queryRecordsWithoutFileName() {
        List<RecordInfo> result = new ArrayList<>();
        for (RecordInfo recordInfo : RecordInfoManager.getInstance().queryAll()) {
            if (TextUtils.isEmpty(recordInfo.getRemarkName())) {
                result.add(recordInfo);
            }
        }
        return result;
    }
}
