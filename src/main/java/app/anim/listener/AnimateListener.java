/*
 * Callback taking an item's view and its integer position; implementers supply the per-item
 * animation.
 */
package app.anim.listener;

import android.view.View;

public interface AnimateListener {
    void onAnimate(View itemView, int position);
}
