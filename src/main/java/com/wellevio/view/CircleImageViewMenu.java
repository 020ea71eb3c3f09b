package com.wellevio.view;

import android.content.Context;
import android.widget.ImageView;

/**
 * An item of the circle menu: image and name.
 */
public class CircleImageViewMenu extends ImageView {
    private String name;

    public CircleImageViewMenu(Context context) {
        super(context);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
