/*
 * Stores typed string values in a local SQLite table and later copies each pending one into a file
 * under a fixed external-storage folder. getDB sets up the shared singleton and database handle,
 * and it must run before cacheToDB. cacheToDB makes sure the dev_cache table exists, inserts a row
 * unless an identical unwritten row is already there, and then restarts a timer. That timer feeds
 * a background handler thread, which writes every pending icid or uniqueid row to its file and
 * marks the row as written.
 */
package com.iflytek.idata.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.iflytek.collector.common.CacheManager;
import com.iflytek.collector.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Timer;
import java.util.TimerTask;

public class SQLUtil {

    /**
     * Resolved once at class load from the external storage root; writeToSDCard and
     * getSDCardString both place their file inside this folder.
     */
    public final static String FILE_DIR = Environment.getExternalStorageDirectory().getPath() + "/android/com/iflytek/idata/";
    private final static String DEV_CACHE = "dev_cache";
    /**
     * Message code that the background handler reacts to; a message with any other code is
     * ignored.
     */
    private final static int CACHE_TO_SDCARD = 1;
    /**
     * Overwritten on every getDB call; the write step uses whichever context came last for its
     * permission check.
     */
    private static Context mContext;
    private static SQLUtil mySQLUtil = null;
    /**
     * Opened by the first getDB call that finds it null and then shared by every later call and
     * instance.
     */
    private static SQLiteDatabase db;
    private static SQLHelper helper;
    private static final String TAG = "SQLUtil";
    /**
     * task, timer and mHandler are always reached through the singleton, so only its copies are
     * ever set.
     */
    private TimerTask task;
    private Timer timer;
    private Handler mHandler;

    public SQLUtil() {

    }

    /*
     * 获取数据库
     */
    public static SQLUtil getDB(Context context, boolean isReadDb) {
        mContext = context;
        if (mySQLUtil == null) {
            mySQLUtil = new SQLUtil();
        }
        // Only the call that first opens the handle decides read or write mode; later calls get
        // the same handle whatever isReadDb says.
        if (db == null) {
            if (helper == null) {
                helper = new SQLHelper(context, "ifly_idata.db");
            }
            if (isReadDb == true) {
                db = helper.getReadableDatabase();
            } else {
                db = helper.getWritableDatabase();
            }
        }
        return mySQLUtil;
    }

    /**
     * create table
     *
     * @param fields table fields
     */
    private SQLUtil execCreateTable(String tableName, HashMap<String, String> fields) {
        // An existing table is left untouched, so changing the fields map has no effect once the
        // table is there.
        if (isTableExit(tableName)) {
            Logger.d(TAG, "Table " + tableName + " is Exit");
            return mySQLUtil;
        }

        // Column order follows HashMap iteration and is unspecified; an empty map leaves the
        // builder empty, and the substring end of -2 below then throws.
        StringBuilder createTableSql = new StringBuilder();
        for (Entry<String, String> entrySet : fields.entrySet()) {
            String columnName = entrySet.getKey();
            String attr = entrySet.getValue();
            createTableSql.append(columnName);
            createTableSql.append(" ");
            createTableSql.append(attr);
            createTableSql.append(", ");
        }

        /*
         * delete last ", "
         */
        String columns = createTableSql.substring(0, createTableSql.length() - 2);
        // With id, type, value, file_dir and is_write_file this becomes "create table if not
        // exists dev_cache(type TEXT, id INTEGER PRIMARY KEY AUTOINCREMENT, ...)" in whatever
        // order the map gave.
        final String sql = "create table if not exists " + tableName + "(" + columns + ")";
        SQLiteStatement statement = db.compileStatement(sql);
        statement.execute();
        return mySQLUtil;
    }

    /**
     * insert data
     *
     * @param tableName table name
     * @param row       one row data,key is column name,value is column value
     */
    private SQLUtil execAdd(String tableName, HashMap<String, String> row) {
        // Inserting into a missing table is skipped with a log line rather than an error.
        if (!isTableExit(tableName)) {
            Logger.d(TAG, "Table " + tableName + " is Not Exit");
            return mySQLUtil;
        }

        StringBuffer sqlInto = new StringBuffer();
        Iterator<Entry<String, String>> itInto = row.entrySet().iterator();
        while (itInto.hasNext()) {
            Entry<String, String> entry = itInto.next();
            final String columnName = entry.getKey();
            sqlInto.append("'" + columnName + "', ");
        }

        StringBuffer sqlValues = new StringBuffer();
        ArrayList<String> args = new ArrayList<String>();
        // A second pass over the same unchanged map yields the same order, so placeholder k lines
        // up with column k; {type=icid, value=X} gives ('type', 'value') VALUES (?, ?) with args
        // [icid, X].
        Iterator<Entry<String, String>> itValues = row.entrySet().iterator();
        while (itValues.hasNext()) {
            Entry<String, String> entry = itValues.next();
            final String value = entry.getValue();
            sqlValues.append("?, ");
            // String.valueOf turns a null value into the four-character text "null", which is what
            // gets stored.
            args.add(String.valueOf(value));
        }

        String sql = " INSERT  INTO " + tableName + "  (" + sqlInto.substring(0, sqlInto.toString().length() - 2)
                + ")  VALUES  (" + sqlValues.substring(0, sqlValues.toString().length() - 2) + ")";
        SQLiteStatement statement = db.compileStatement(sql);
        // values are bound, not concatenated, so quotes in them cannot alter the statement
        for (int k = 0; k < args.size(); k++) {
            statement.bindString(k + 1, args.get(k));
        }
        statement.execute();

        return mySQLUtil;
    }

    /**
     * update data
     *
     * @param tableName        table name
     * @param whereColumnValue where value,the key is column,the value is column value
     * @param row              need update row,the key is column,the value is column value
     */
    private SQLUtil execUpdate(String tableName, HashMap<String, String> whereColumnValue,
                               HashMap<String, String> row) {
        if (!isTableExit(tableName)) {
            Logger.d(TAG, "Table " + tableName + " is Not Exit");
            return mySQLUtil;
        }

        ContentValues values = new ContentValues();
        Iterator<Entry<String, String>> itValues = row.entrySet().iterator();
        while (itValues.hasNext()) {
            Entry<String, String> entry = itValues.next();
            final String columnName = entry.getKey();
            final String value = entry.getValue();
            values.put(columnName, value);
        }

        StringBuilder sb = new StringBuilder();
        int i = 0;
        String[] whereArr = new String[whereColumnValue.size()];
        if (whereColumnValue != null) {
            Iterator<Entry<String, String>> itwhere = whereColumnValue.entrySet().iterator();

            while (itwhere.hasNext()) {
                Entry<String, String> entry = itwhere.next();
                final String columnName = entry.getKey();
                final String value = entry.getValue();
                // i moves on only when another pair follows, so each value sits at the index of
                // its own "?"; {id=5} gives "id= ? " with ["5"], and two pairs give "a= ?  AND b=
                // ? " with both values in order.
                whereArr[i] = value;
                sb.append(columnName + "= ? ");
                if (itwhere.hasNext()) {
                    sb.append(" AND ");
                    i++;
                }
            }

        }
        String where = sb.toString();

        // The new values come from ContentValues and the where values are bound, so neither is
        // spliced into the SQL text.
        db.update(tableName, values, where, whereArr);
        return mySQLUtil;
    }

    /**
     * query
     *
     * @param tableName        table name
     * @param whereColumnValue where value,the key is column,the value is column value
     * @return query result
     */
    private ArrayList execQuery(String tableName, HashMap<String, String> whereColumnValue) {
        // A missing table yields an empty list, the same as a query that matches nothing.
        if (!isTableExit(tableName)) {
            Logger.d(TAG, "Table " + tableName + " is Not Exit");
            return new ArrayList();
        }

        StringBuilder whereSb = new StringBuilder();
        String[] whereArr = new String[whereColumnValue.size()];
        int j = 0;
        if (whereColumnValue != null) {
            Iterator<Entry<String, String>> itwhere = whereColumnValue.entrySet().iterator();

            while (itwhere.hasNext()) {
                Entry<String, String> entry = itwhere.next();
                final String columnName = entry.getKey();
                final String value = entry.getValue();
                // Same indexing as in execUpdate: one value per "?", in the map's iteration order.
                whereArr[j] = value;
                whereSb.append(columnName + "= ? ");
                if (itwhere.hasNext()) {
                    whereSb.append(" AND ");
                    j++;
                }
            }

        }

        String where = whereSb.toString();

        Cursor cursor = db
                .query(tableName, null, where, whereArr, null, null, null, null);
        ArrayList<HashMap<String, String>> al = new ArrayList<HashMap<String, String>>();

        // With no rows the loop is skipped and an empty list is returned; the cursor is closed in
        // both cases.
        if (cursor.getCount() != 0) {
            cursor.moveToPosition(-1);
            // One scratch map is refilled for each row and then copied, so every list element is a
            // separate map; getString leaves an SQL NULL as null.
            HashMap<String, String> hashMap = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                hashMap.clear();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    final String columnName = cursor.getColumnName(i);
                    final String columnValue = cursor.getString(i);
                    hashMap.put(columnName, columnValue);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.putAll(hashMap);
                al.add(map);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return al;
    }

    /**
     * show table
     *
     * @param tableName table name
     */
    private boolean showTable(String tableName) {
        // Returns false only when the table is missing; an empty table still returns true after
        // logging.
        if (!isTableExit(tableName)) {
            Logger.d(TAG, "Table " + tableName + " is Not Exit");
            return false;
        }

        Cursor cursor = db.query(tableName, null, null, null, null, null, null);

        if (cursor.getCount() == 0) {
            Logger.d(TAG, "No data is available");
        } else {
            cursor.moveToPosition(-1);
            Logger.d(TAG, "Details of the data shown in the table \"" + tableName + "\"");
            StringBuffer columnsName = new StringBuffer("");
            columnsName.append("\r\n");
            columnsName.append("total size : " + cursor.getCount());
            columnsName.append("\r\n");

            StringBuffer values = new StringBuffer("");

            while (cursor.moveToNext()) {
                // Column names are appended only while on row 0, so the header line appears once
                // above all rows.
                if (cursor.getPosition() == 0) {
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        final String columnName = cursor.getColumnName(i);
                        columnsName.append(columnName + "  \t\t");
                    }
                }
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    final String columnValue = cursor.getString(i);
                    values.append(columnValue + "\t\t");
                }
                values.append("\r\n");
            }
            // The logged text is a total-count line, the header, a dashed rule, then one
            // tab-separated line per row, all sent as one message.
            columnsName.append("\r\n");
            columnsName.append("--------------------------------------------------------");
            columnsName.append("\r\n");
            columnsName.append(values.toString());
            Logger.d(TAG, columnsName.toString());
        }
        if (cursor != null) {
            cursor.close();
        }
        return true;
    }

    /**
     * check the table is exit
     *
     * @param tableName table name
     * @return exit true,else false
     */
    private boolean isTableExit(String tableName) {
        Cursor cursor = null;
        String[] columns = {"name"};
        String[] values = {"table", tableName};
        // Looks the name up in sqlite_master, limited to one row of type 'table'; moveToFirst is
        // true only if that row came back, so a view or index with the same name does not count.
        cursor = db.query("sqlite_master", columns, "type = ? AND name = ?", values, null,
                null, null, "1");
        boolean result = cursor.moveToFirst();
        cursor.close();
        return result;
    }

    /**
     * Write serial number or uniqueid to sdcard
     *
     * @param filePath  file path
     * @param value     value (icid,uniqueid)
     * @param valueType value type(icid,uniqueid)
     */
    public SQLUtil cacheToDB(String filePath, String value, String valueType) {
        // dev_cache is created on first use; this relies on getDB having already set mySQLUtil and
        // db.
        if (!mySQLUtil.isTableExit(DEV_CACHE)) {
            HashMap<String, String> fields = new HashMap<String, String>();
            fields.put("id", "INTEGER PRIMARY KEY AUTOINCREMENT");
            fields.put("type", "TEXT");
            fields.put("value", "TEXT");
            fields.put("file_dir", "TEXT");
            fields.put("is_write_file", "TEXT");
            mySQLUtil.execCreateTable(DEV_CACHE, fields);
        }

        HashMap<String, String> row = new HashMap<String, String>();
        row.put("type", valueType);
        row.put("value", value);
        row.put("file_dir", filePath);
        row.put("is_write_file", "0");//0:not write sdcard,1:write sdcard

        // All four fields are used as the where clause, including is_write_file=0, so only a
        // matching unwritten row blocks the insert; once a row is marked 1, the same values insert
        // a new row.
        ArrayList al = mySQLUtil.execQuery(DEV_CACHE, row);
        if (al.size() == 0) {
            mySQLUtil.execAdd(DEV_CACHE, row);
        }

        // 60 * 1000 * 60 * 60 is 216,000,000 ms, which is 60 hours; each call restarts the
        // schedule from now.
        mySQLUtil.cacheToSDCard(60 * 1000 * 60 * 60);
        return mySQLUtil;
    }

    /**
     * @param intervalTime unit:ms
     */
    private void cacheToSDCard(final int intervalTime) {
        // The CACHE_FILE thread and its handler are created once and reused by every later call.
        if (mySQLUtil.mHandler == null) {
            HandlerThread handlerThread = new HandlerThread("CACHE_FILE");
            handlerThread.start();
            mySQLUtil.mHandler = new Handler(handlerThread.getLooper()){
                public void handleMessage(Message msg) {
                    if (msg != null) {
                        if (msg.what == CACHE_TO_SDCARD) {
                            mySQLUtil.cacheToSDCard();
                        }
                    }
                }
            };
        }
        // Any earlier timer is cancelled before a new one is made, so only one schedule runs at a
        // time.
        if (mySQLUtil.timer != null) {
            mySQLUtil.timer.cancel();
            mySQLUtil.timer = null;
        }
        mySQLUtil.timer = new Timer();
        if (mySQLUtil.task != null) {
            mySQLUtil.task.cancel();
            mySQLUtil.task = null;
        }
        mySQLUtil.task = new TimerTask() {

            @Override
            public void run() {
                // The timer fires at once and then every intervalTime, but each tick only posts a
                // message delayed by intervalTime, so the first write comes one interval after the
                // call and the database work runs on the CACHE_FILE thread.
                Message msg = mySQLUtil.mHandler.obtainMessage(CACHE_TO_SDCARD);
                mySQLUtil.mHandler.sendMessageDelayed(msg, intervalTime);
            }
        };
        if (null != mySQLUtil && null != mySQLUtil.timer) {
            try {
                // A failure to schedule is logged and swallowed, so cacheToDB still returns
                // normally.
                mySQLUtil.timer.schedule(mySQLUtil.task, 0, intervalTime);
            } catch (Exception e) {
                Logger.d(TAG, e.toString());
            }
        }

    }

    @TargetApi(23)
    private void cacheToSDCard() {
        HashMap<String, String> row = new HashMap<String, String>();
        row.put("is_write_file", "0");
        // Only rows still marked 0 are read, so a row already written is not written again.
        ArrayList al = mySQLUtil.execQuery(DEV_CACHE, row);
        for (int i = 0; i < al.size(); i++) {
            HashMap<String, String> map = (HashMap<String, String>) al.get(i);
            final String type = map.get("type");
            // Rows of any other type are skipped and stay marked 0.
            if (type.equals("icid") || type.equals("uniqueid")) {
                // From API 23 on without storage permission, nothing is written and the row stays
                // at 0 for the next tick.
                if (Build.VERSION.SDK_INT >= 23 && mContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Logger.e(TAG, "permission denied, please apply for permission WRITE_EXTERNAL_STORAGE");
                } else {
                    Logger.d(TAG, "Start write SD card");

                    // The row is marked 1, matched by its id, only when the write reports success;
                    // a failure leaves it pending.
                    if (writeToSDCard(map.get("file_dir"), map.get("value"))) {
                        HashMap<String, String> cl = new HashMap<String, String>();
                        cl.put("is_write_file", "1");
                        HashMap<String, String> whereColumnValue = new HashMap<String, String>();
                        whereColumnValue.put("id", map.get("id"));
                        mySQLUtil.execUpdate(DEV_CACHE, whereColumnValue, cl);

                        Logger.d(TAG, map.get("file_dir") + " has been written " + type + " : "
                                + map.get("value"));
                        // Reads the file back only so its contents can be logged.
                        Logger.d(TAG, "The contents of " + map.get("file_dir") + " are "
                                + getSDCardString(map.get("file_dir")));
                    } else {
                        Logger.e("SQLUtil", "Failed to write SD card");
                    }
                }
            }
        }
    }

    private boolean writeToSDCard(String fileName, String contents) {
        File appDir = new File(FILE_DIR);
        // If the folder cannot be made, opening the stream below throws and the method returns
        // false.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        try {
            File newFile = new File(appDir, fileName);
            // A failed createNewFile is only logged; opening the FileOutputStream can still create
            // the file.
            if (!newFile.exists()) {
                try {
                    boolean value = newFile.createNewFile();
                    if (value) {
                        Logger.d(TAG, "File created successfully");
                    } else {
                        Logger.d(TAG, "File created fail");
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.toString());
                }
            }

            // Opening without append replaces any earlier contents; getBytes uses the platform
            // default charset.
            FileOutputStream output = new FileOutputStream(newFile);
            try {
                output.write(contents.getBytes());
            } finally {
                output.close();
            }

            if (Build.VERSION.SDK_INT >= 9) {
                // setReadable(true, false) makes the file readable by everyone, not just the
                // owner; below API 9, chmod 444 sets read-only for all.
                newFile.getClass()
                        .getMethod("setReadable", new Class<?>[] {boolean.class, boolean.class})
                        .invoke(newFile, true, false);
            } else {
                Runtime.getRuntime().exec("chmod 444 " + newFile.getAbsolutePath());
            }

            return true;
        } catch (Throwable e) {
            Logger.e(TAG, e.toString());
            return false;
        }
    }

    private String getSDCardString(String fileName) {
        String sdStatus = Environment.getExternalStorageState();
        String value = "";
        // Returns null when storage is not mounted or the read throws; the caller only uses the
        // result in a log line.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        } else {
            try {
                File appDir = new File(FILE_DIR, fileName);
                value = CacheManager.readFile(appDir);
            } catch (Throwable e) {
                return null;
            }
        }
        return value;
    }

}
