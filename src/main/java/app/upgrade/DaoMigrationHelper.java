/*
 * Saves the rows of each given DAO's table, lets the callback rebuild the whole schema, then puts
 * the rows back. migrate first builds a DaoConfig for every DAO class only to learn its table
 * name. It copies each existing table into a temporary copy, calls dropTables and then
 * createTables, and finally restores each table from its copy and drops the copy. The copies are
 * SQLite temporary tables, so every step must run on the same Database connection.
 */
package app.upgrade;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.AppLogger;

/**
 * Schema upgrade that keeps the rows: each listed table is copied to a temporary table, all
 * tables are dropped and created from the current schema, and the columns the old and new
 * tables share are copied back.
 */
public final class DaoMigrationHelper {

    private static final String TAG = "DaoMigrationHelper";

    /**
     * Appended to a table name to name its copy, e.g. NOTE becomes NOTE_TEMP; an existing table of
     * that name is dropped before the copy is made.
     */
    private static final String TEMP_SUFFIX = "_TEMP";

    public interface MigrationCallback {
        /**
         * Called once after all copies exist, with true, and must create every table the new
         * schema needs, including those being restored.
         */
        void createTables(Database database, boolean isCreate);

        /**
         * Called once, with true, before createTables.
         */
        void dropTables(Database database, boolean isDrop);
    }

    private DaoMigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database database, MigrationCallback callback,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // All configs are built before any table is touched, so each table name is known before
        // the schema is dropped.
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            configs.add(new DaoConfig(database, daoClass));
        }
        for (DaoConfig config : configs) {
            generateTempTable(database, config.tablename);
        }
        // The order matters: dropping before every copy exists would lose rows, and restoring
        // needs the recreated tables.
        callback.dropTables(database, true);
        callback.createTables(database, true);
        for (DaoConfig config : configs) {
            restoreData(database, config.tablename);
        }
    }

    private static void generateTempTable(Database db, String tableName) {
        // A table missing from the old schema has nothing to save; restoreData later finds no copy
        // for it and skips it.
        if (!tableExists(db, tableName)) {
            return;
        }
        String tempTableName = tableName + TEMP_SUFFIX;
        db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
        db.execSQL("CREATE TEMPORARY TABLE \"" + tempTableName + "\" AS SELECT * FROM \"" + tableName + "\"");
        AppLogger.info(TAG, "saved " + tableName);
    }

    private static void restoreData(Database db, String tableName) {
        String tempTableName = tableName + TEMP_SUFFIX;
        // No copy means the table did not exist before, so the freshly created table stays empty.
        if (!tableExists(db, tempTableName)) {
            return;
        }
        // Only columns present in both tables are copied, in the new table's order. For example,
        // old (A, B) and new (A, C) give INSERT INTO T ("A") SELECT "A" FROM T_TEMP; B's values
        // are lost and C takes its default.
        List<String> newColumns = getColumns(db, tableName);
        List<String> oldColumns = getColumns(db, tempTableName);
        List<String> common = new ArrayList<>();
        for (String column : newColumns) {
            if (oldColumns.contains(column)) {
                common.add("\"" + column + "\"");
            }
        }
        // With no shared column no rows come back, but the copy is still dropped below.
        if (!common.isEmpty()) {
            String columns = TextUtils.join(",", common);
            db.execSQL("INSERT INTO \"" + tableName + "\" (" + columns + ") SELECT " + columns
                    + " FROM \"" + tempTableName + "\"");
        }
        db.execSQL("DROP TABLE IF EXISTS \"" + tempTableName + "\"");
        AppLogger.info(TAG, "restored " + tableName);
    }

    private static boolean tableExists(Database db, String tableName) {
        // Both catalogs are searched because the temporary copies are listed in
        // sqlite_temp_master, not sqlite_master.
        for (String master : new String[]{"sqlite_master", "sqlite_temp_master"}) {
            Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = 'table' AND name = ?",
                    new String[]{tableName});
            try {
                if (cursor != null && cursor.moveToFirst() && cursor.getInt(0) > 0) {
                    return true;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    private static List<String> getColumns(Database db, String tableName) {
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows, only the column names of the table.
            cursor = db.rawQuery("SELECT * FROM \"" + tableName + "\" LIMIT 0", null);
            if (cursor == null) {
                return new ArrayList<>();
            }
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
