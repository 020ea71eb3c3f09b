package com.wellevio.ui.bookshelf;

/**
 * 书城页打开时放入的书架碎片：与 BookshelfMain 相同。
 */
public class BookshelfMainTest extends BookshelfMain {
}
