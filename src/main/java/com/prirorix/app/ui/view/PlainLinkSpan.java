/*
 * Keeps ClickableSpan's link colouring from super.updateDrawState, then turns the underline off;
 * subclasses supply onClick.
 */
package com.prirorix.app.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span drawn in the link colour but without the underline. Subclasses give onClick.
 */
public abstract class PlainLinkSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
