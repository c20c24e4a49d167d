/*
 * Context wrapper that redirects database file lookups and opens to a directory kept in a static
 * field, so every instance shares the most recent non-empty path it was given.
 */
package app.migration;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class DatabaseContextWrapper extends ContextWrapper {
    public static String dbDirectory = "";

    public DatabaseContextWrapper(Context base,String dbPath) {
        super(base);
        // An empty path keeps whatever directory an earlier instance set.
        if (!TextUtils.isEmpty(dbPath)) {
            dbDirectory = dbPath;
        }
    }

    /**
     * 这是存放数据库的地方,默认的是data/data/(package name)/databases/ 。这里改为dbDirectory目录。
     */
    @Override
    public File getDatabasePath(String name) {
        File sdDir = new File(dbDirectory);
        if (!sdDir.exists()) {
            sdDir.mkdir();
        }

        File dbFile = new File(dbDirectory, name);
        if (!dbFile.exists()) {
            try {
                // Creates an empty file before the database is opened; a failure is only printed
                // and the path is still returned.
                dbFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        // The mode, cursor factory and error handler arguments are ignored; the database opens at
        // the redirected path with no factory.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), null);
    }
}
