/*
 * A ProgressBar subclass built from XML attributes; the init hook called by its constructor has no
 * body.
 */
package com.global.foodpanda.android.custom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {

    }

}
