/*
 * Loads every row of the old upload table for the data upgrade. DbUpgradeManager.readOldTable
 * gives each row as a JSONObject, and fastjson maps its keys onto a new UploadAudioEntity, keeping
 * the order the rows come back in.
 */
package zy;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.tjapp.entity.request.UploadAudioEntity;
import com.elsavia.tjapp.greendao.gen.UploadAudioEntityDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the upload table of the old database (see DbUpgradeManager).
 */
public class OldUploadDao {
    private static final OldUploadDao instance = new OldUploadDao();

    public static OldUploadDao getInstance() {
        return instance;
    }

    public List<UploadAudioEntity> queryAll() {
        List<UploadAudioEntity> list = new ArrayList<>();
        for (JSONObject row : DbUpgradeManager.readOldTable(UploadAudioEntityDao.TABLENAME, null, null)) {
            list.add(row.toJavaObject(UploadAudioEntity.class));
        }
        return list;
    }
}
