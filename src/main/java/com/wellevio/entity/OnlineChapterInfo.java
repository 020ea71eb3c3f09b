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
	/** 目录来源：0 移动(cm)，1 小牛(xn) */
	public int type;
}
