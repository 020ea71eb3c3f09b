package com.wellevio.entity;

import java.io.Serializable;

public class OnlineChapterInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public enum Status {
		UNLOAD, LOADING, LOADED
	}

	public int id;
	public String cid;
	public String name;
	public Status status = Status.UNLOAD;
	/** Source of the contents: 0 China Mobile (cm), 1 Xiaoniu (xn) */
	public int type;
}
