package dbpath;

import com.elsavia.tjapp.config.AppConfig;

import java.io.File;

/**
 * Folder of the app's GreenDAO databases (losechunk.db, tjnewapp.db), relative to the storage root.
 */
public final class DbPathConstants {

    public static final String dbDir = AppConfig.appRootDir + File.separator + "db";

    private DbPathConstants() {
    }
}
