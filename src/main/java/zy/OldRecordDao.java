package zy;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the record table of the old database (see DbUpgradeManager); rows are read by column
 * name, so columns the new table no longer has (extrainfo) come along.
 */
public class OldRecordDao {
    private static final OldRecordDao instance = new OldRecordDao();

    public static OldRecordDao getInstance() {
        return instance;
    }

    /**
     * Rows whose column key equals value; every row when key is empty.
     */
    public List<RecordInfo> query(String key, String value) {
        List<RecordInfo> list = new ArrayList<>();
        for (JSONObject row : DbUpgradeManager.readOldTable(RecordInfoDao.TABLENAME, key, value)) {
            list.add(row.toJavaObject(RecordInfo.class));
        }
        return list;
    }
}
