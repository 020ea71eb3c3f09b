package com.umeng.update;

/**
 * Stand-in for Umeng's description of a new version (see UmengUpdateAgent).
 */
public class UpdateResponse {
	public String version;
	public String target_size;
	public String updateLog;
}
