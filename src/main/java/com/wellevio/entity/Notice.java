/*
 * Plain holder for one notice: title, content, date text and a link.
 */
package com.wellevio.entity;

public class Notice {
	public String title;
	public String content;
	public String date;
	public String url;
}
