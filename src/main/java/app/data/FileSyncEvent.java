/*
 * A Serializable value holding an account scope and a task id, both fixed at construction and
 * never null-checked, so either may be null.
 */
package app.data;

import java.io.Serializable;

public class FileSyncEvent implements Serializable {

    private final String accountScope;

    private final String taskId;

    public FileSyncEvent(String accountScope, String taskId) {
        this.accountScope = accountScope;
        this.taskId = taskId;
    }

    public String getAccountScope() {
        return accountScope;
    }

    public String getTaskId() {
        return taskId;
    }
}
