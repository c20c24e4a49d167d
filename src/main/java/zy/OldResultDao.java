/*
 * Loads every row of the old result table for the data upgrade. DbUpgradeManager.readOldTable
 * gives each row as a JSONObject, and fastjson maps its keys onto a new ResultInfo, in the order
 * the rows come back.
 */
package zy;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.tjapp.entity.request.ResultInfo;
import com.elsavia.tjapp.greendao.gen.ResultInfoDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the transcription result table of the old database (see DbUpgradeManager).
 */
public class OldResultDao {
    private static final OldResultDao instance = new OldResultDao();

    public static OldResultDao getInstance() {
        return instance;
    }

    public List<ResultInfo> queryAll() {
        List<ResultInfo> list = new ArrayList<>();
        for (JSONObject row : DbUpgradeManager.readOldTable(ResultInfoDao.TABLENAME, null, null)) {
            list.add(row.toJavaObject(ResultInfo.class));
        }
        return list;
    }
}
