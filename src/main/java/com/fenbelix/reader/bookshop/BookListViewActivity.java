/*
 * Declares an empty activity with no behaviour beyond BaseActivity.
 */
package com.fenbelix.reader.bookshop;

import com.fenbelix.reader.BaseActivity;

public class BookListViewActivity extends BaseActivity{

}
