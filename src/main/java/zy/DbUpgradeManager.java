package zy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.db.DbUpgradeListener;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.cache.RecordInfoManager;
import app.migration.MigrationUtils;
import app.storage.StorageUtils;
import dbpath.DbPathConstants;
import log.AppLogger;

/**
 * The data upgrade that moves the app's data out of the shared storage ("tjApp" under the storage
 * root) into the app's own directory. The old database stays where it was and is only read; its
 * rows are copied by DbViewModel. Init opens the new databases; the update copies the files and
 * points the records at their new place. Both run one after the other on one worker thread.
 */
public class DbUpgradeManager {
    private static final String TAG = "API30";
    private static final String DB_NAME = "tjnewapp.db";
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static File getOldDbFile() {
        return new File(StorageUtils.getOldPathPrefix() + DbPathConstants.dbDir, DB_NAME);
    }

    /**
     * True while the move is not recorded and an old database sits in the shared storage (and is
     * not the database in use).
     */
    public static boolean needUpgrade() {
        File oldDb = getOldDbFile();
        File newDb = new File(StorageUtils.getStoragePath() + DbPathConstants.dbDir, DB_NAME);
        return !DataMigrationUtils.isMigrated() && oldDb.exists() && oldDb.length() > 0
                && !oldDb.getAbsolutePath().equals(newDb.getAbsolutePath());
    }

    /**
     * Records the finished move (version row); false if that write fails.
     */
    public static boolean finishUpgrade() {
        return DataMigrationUtils.markMigrated();
    }

    /**
     * Closes the cached handle on the old database; a new run opens it again.
     */
    public static synchronized void reset() {
        if (oldDb != null && oldDb.isOpen()) {
            oldDb.close();
        }
        oldDb = null;
    }

    private static SQLiteDatabase oldDb;

    private static synchronized SQLiteDatabase openOldDatabase() {
        if (oldDb == null || !oldDb.isOpen()) {
            oldDb = SQLiteDatabase.openDatabase(getOldDbFile().getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
        }
        return oldDb;
    }

    /**
     * Rows of one table of the old database, each as column name (in field form: FILE_ID becomes
     * fileId) to value. A column and value select rows when given, else every row is read.
     */
    static List<JSONObject> readOldTable(String table, String column, String value) {
        List<JSONObject> rows = new ArrayList<>();
        SQLiteDatabase db = openOldDatabase();
        Cursor cursor;
        if (TextUtils.isEmpty(column)) {
            cursor = db.query(table, null, null, null, null, null, null);
        } else {
            cursor = db.query(table, null, column + " = ?", new String[]{value}, null, null, null);
        }
        try {
            while (cursor.moveToNext()) {
                JSONObject row = new JSONObject();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    String name = fieldName(cursor.getColumnName(i));
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row.put(name, cursor.getLong(i));
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row.put(name, cursor.getDouble(i));
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row.put(name, cursor.getString(i));
                            break;
                        default:
                            break;
                    }
                }
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private static String fieldName(String column) {
        if (!column.contains("_") && !column.equals(column.toUpperCase())) {
            return column;
        }
        StringBuilder builder = new StringBuilder();
        boolean upper = false;
        for (char c : column.toLowerCase().toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                builder.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return builder.toString();
    }

    /**
     * Opens the new databases on the worker, then reports the end.
     */
    public static void watchInit(DbUpgradeListener listener) {
        worker.execute(() -> {
            MigrationUtils.initDatabases();
            AppLogger.debug(TAG, "init finished");
            listener.onFinished();
        });
    }

    /**
     * Copies the files on the worker: each record still in the shared storage to the same place
     * under the app's directory (its path is then changed), then the old "tjApp" folder; bytes
     * are reported as they are copied. Records without a name get the name of their file, one item
     * each. The move is recorded before the end is reported.
     */
    public static void watchUpdate(DbUpgradeListener listener) {
        worker.execute(() -> {
            RecordPathHelper helper = RecordPathHelper.getInstance(ElsaviaTjApplication.getInstance().getApplicationContext());
            String oldPrefix = StorageUtils.getOldPathPrefix();
            String newPrefix = StorageUtils.getNewPathPrefix();
            for (RecordInfo recordInfo : helper.queryChangedPathRecords()) {
                String path = recordInfo.getPath();
                File file = new File(path);
                String newPath = newPrefix + path.substring(oldPrefix.length());
                if (file.exists() && copyFile(file, new File(newPath), listener)) {
                    RecordInfoManager.getInstance().updateColumn(recordInfo.getFileId(), RecordInfoDao.Properties.Path.columnName, newPath);
                }
            }
            copyFolder(new File(oldPrefix, "tjApp"), new File(newPrefix, "tjApp"), listener);
            for (RecordInfo recordInfo : helper.queryRecordsWithoutFileName()) {
                if (!TextUtils.isEmpty(recordInfo.getPath())) {
                    RecordInfoManager.getInstance().updateColumn(recordInfo.getFileId(), RecordInfoDao.Properties.RemarkName.columnName,
                            new File(recordInfo.getPath()).getName());
                }
                listener.onItemUpgraded();
            }
            DataMigrationUtils.markMigrated();
            AppLogger.debug(TAG, "update finished");
            listener.onFinished();
        });
    }

    private static void copyFolder(File from, File to, DbUpgradeListener listener) {
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(to, file.getName());
            if (file.isDirectory()) {
                copyFolder(file, target, listener);
            } else {
                copyFile(file, target, listener);
            }
        }
    }

    /**
     * A target that already has the source's length is taken as copied; its bytes still count.
     */
    private static boolean copyFile(File from, File to, DbUpgradeListener listener) {
        if (to.exists() && to.length() == from.length()) {
            listener.onProgress(from.length());
            return true;
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                listener.onProgress(read);
            }
            return true;
        } catch (Exception e) {
            AppLogger.debug(TAG, "copy failed " + from + ": " + e);
            return false;
        }
    }
}
