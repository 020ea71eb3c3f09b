package com.wellevio.ui.bookshelf;

/**
 * The shelf fragment put in when the store page opens: the same as BookshelfMain.
 */
public class BookshelfMainTest extends BookshelfMain {
}
