/*
 * Holds one View together with an int position and a long id.
 */
package com.wellevio.view;

import android.view.View;

final class ChildViewInfo {
    public View view;
    public int position;
    public long id;
}
