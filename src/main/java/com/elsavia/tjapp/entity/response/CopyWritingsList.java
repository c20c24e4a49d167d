/*
 * Wraps a list of CopyWritingsEntity items in a BaseEntity subclass; the list stays null until
 * setList is called.
 */
package com.elsavia.tjapp.entity.response;

import java.util.List;

public class CopyWritingsList extends BaseEntity {
	private List<CopyWritingsEntity> list;

	public List<CopyWritingsEntity> getList() {
		return list;
	}

	public void setList(List<CopyWritingsEntity> list) {
		this.list = list;
	}

}
