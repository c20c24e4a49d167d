package com.elsavia.tjapp.db;

/**
 * Progress of a data upgrade step run by DbUpgradeManager: bytes copied, items done, and the end.
 */
public interface DbUpgradeListener {

    void onFinished();

    void onProgress(long bytes);

    void onItemUpgraded();
}
