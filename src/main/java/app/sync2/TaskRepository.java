/*
 * Contract for keeping DownloadTask objects by task ID with a secondary lookup by key. It adds
 * queries by name and owner key and in-place progress and status updates. TaskStore implements it
 * in memory.
 */
package app.sync2;

import java.util.List;

public interface TaskRepository {

    DownloadTask get(String taskId);

    DownloadTask getByAlias(String key);

    List<DownloadTask> query(String name, String ownerKey);

    void put(DownloadTask task);

    void updateProgress(String taskId, float progress, long downloadedBytes);

    void remove(String taskId);

    void updateStatus(String taskId, DownloadTask.TaskStatus status);

    List<DownloadTask> queryPending(String name, String ownerKey);

    List<DownloadTask> getAll();
}
