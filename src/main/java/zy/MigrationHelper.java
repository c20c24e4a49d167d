package zy;

/**
 * Told when the main screen has recorded the move of the local data without the upgrade screen
 * (nothing left to copy): the upgrade's cached handle on the old database is dropped.
 */
public class MigrationHelper {

    public static void onMigrationFinished() {
        DbUpgradeManager.reset();
    }
}
