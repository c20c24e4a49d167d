/*
 * Holds the task identifier returned when a file is deleted.
 */
package com.elsavia.tjapp.entity.response;

import java.io.Serializable;

public class DeleteFileResp  implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -1153869081523531054L;

	String taskId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

}
