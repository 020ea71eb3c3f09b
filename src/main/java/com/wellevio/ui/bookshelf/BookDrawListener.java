/*
 * Answers OnlineBookFactory's draw callbacks with the current book's name and chapter title, both
 * read from the reading activity on each call.
 */
package com.wellevio.ui.bookshelf;

import com.wellevio.library.book.OnlineBookFactory;

final class BookDrawListener implements OnlineBookFactory.OnDrawListener{
    final OnlineReadingActivity activity;

    BookDrawListener(OnlineReadingActivity activity){
        this.activity = activity;
    }

    @Override
    public final String getBookName(){
        // The name is wrapped in 《》 book-title brackets.
        return "《"+activity.bookItem.name+"》";
    }
    @Override
    public final String getChapterName(){
        return activity.bookFactory.getChapterTitle();
    }
}
