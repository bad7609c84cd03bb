// Stand-in for HTextView (com.hanks:htextview-base), which no registry serves: only the members this app calls.
package com.hanks.htextview.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView that text animators draw on; the app's animator reads only TextView members.
 */
public abstract class HTextView extends TextView {

    /**
     * Unlike the library, this stub declares no abstract animateText or setProgress.
     */
    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
