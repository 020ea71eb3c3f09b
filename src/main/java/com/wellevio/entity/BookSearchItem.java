/*
 * Plain holder for one book search result: id, name, author, brief and cover image.
 */
package com.wellevio.entity;

public class BookSearchItem {
	public String bookId;
	public String bookName;
	public String bookAuthor;
	public String bookBrief;
	public String bookCoverLogo;
}
