/*
 * In-memory TaskRepository built on two LinkedHashMaps, one from task ID to task and one from key
 * to task ID. put and remove keep every key pointing at one stored task and every stored task's
 * key pointing back to it. Every method synchronizes on the store. Returned lists are new
 * ArrayLists holding the live DownloadTask objects, in insertion order.
 */
package app.sync2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TaskStore implements TaskRepository {
    private final Map<String, DownloadTask> tasksById;
    /**
     * Secondary index from a task's key to its task ID.
     */
    private final Map<String, String> taskIdByKey;

    public TaskStore() {
        this.tasksById = new LinkedHashMap<>();
        this.taskIdByKey = new LinkedHashMap<>();
    }

    @Override
    public synchronized DownloadTask get(String taskId) {
        return tasksById.get(taskId);
    }

    @Override
    public synchronized DownloadTask getByAlias(String key) {
        String taskId = taskIdByKey.get(key);
        return taskId == null ? null : tasksById.get(taskId);
    }

    @Override
    public synchronized List<DownloadTask> query(String name, String ownerKey) {
        List<DownloadTask> result = new ArrayList<>();
        for (DownloadTask item : tasksById.values()) {
            if (equalsNullable(name, item.getName()) && equalsNullable(ownerKey, item.getOwnerKey())) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public synchronized void put(DownloadTask task) {
        if (task == null) {
            return;
        }
        // a re-keyed task drops the alias of its previous key
        DownloadTask previous = tasksById.get(task.getTaskId());
        if (previous != null) {
            // The two-argument remove drops the mapping only while it still points to this ID, so
            // a key since claimed by another task survives.
            taskIdByKey.remove(previous.getKey(), task.getTaskId());
        }
        // a key that pointed to another task replaces that task
        String oldTaskId = taskIdByKey.put(task.getKey(), task.getTaskId());
        if (oldTaskId != null && !oldTaskId.equals(task.getTaskId())) {
            tasksById.remove(oldTaskId);
        }
        tasksById.put(task.getTaskId(), task);
    }

    @Override
    public synchronized void updateProgress(String taskId, float progress, long downloadedBytes) {
        DownloadTask task = tasksById.get(taskId);
        if (task != null) {
            task.updateProgress(progress, downloadedBytes);
        }
    }

    @Override
    public synchronized void remove(String taskId) {
        DownloadTask task = tasksById.remove(taskId);
        if (task != null) {
            // By the index invariant this key still points to the removed task.
            taskIdByKey.remove(task.getKey());
        }
    }

    @Override
    public synchronized void updateStatus(String taskId, DownloadTask.TaskStatus status) {
        DownloadTask task = tasksById.get(taskId);
        if (task != null) {
            task.setStatus(status);
        }
    }

    @Override
    public synchronized List<DownloadTask> queryPending(String name, String ownerKey) {
        // The nested synchronized query call re-enters the same lock. removeIf runs on the fresh
        // list, so the store is untouched.
        List<DownloadTask> result = query(name, ownerKey);
        result.removeIf(item -> isFinished(item));
        return result;
    }

    @Override
    public synchronized List<DownloadTask> getAll() {
        // Copies only the collection; the tasks themselves are shared with the store.
        return new ArrayList<>(tasksById.values());
    }

    private static boolean equalsNullable(String left, String right) {
        if (left == null) {
            return right == null;
        }
        return left.equals(right);
    }

    private static boolean isFinished(DownloadTask task) {
        return task.getStatus() == DownloadTask.TaskStatus.COMPLETED
                || task.getStatus() == DownloadTask.TaskStatus.CANCELLED;
    }
}
