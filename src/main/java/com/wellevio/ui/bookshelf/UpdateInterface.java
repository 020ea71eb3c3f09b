package com.wellevio.ui.bookshelf;

/**
 * Callback for when the shelf content changed.
 */
public interface UpdateInterface {
    void updateText();
}
