/*
 * Function bar under the player. show inflates it into a ViewStub, and the constructor wires five
 * buttons to PlayerActionListener calls and hides the VOD-only ones for live streams. The
 * collection button is the only one with state. refreshCollection reads the listener's collection
 * and follow flags to set its label, selection and colour, and runs at construction and after
 * every collection click.
 */
package com.prirorix.app.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prirorix.app.R;
import com.prirorix.app.bean.PlayerActionListener;
import com.prirorix.app.utils.ThemeColors;

/**
 * The play page's function bar (collect, switch player, cast, download, share): inflated into a
 * ViewStub, each button calls the matching PlayerActionListener method. A live channel shows only
 * cast and share.
 */
public class PlayFunctionHelper {

    private final PlayerActionListener listener;
    private final TextView tvCollection;

    /**
     * Private so the bar is only built through show, after the stub is inflated.
     */
    private PlayFunctionHelper(View root, PlayerActionListener listener, boolean live) {
        this.listener = listener;
        tvCollection = root.findViewById(R.id.tv_play_function_collection);
        TextView tvCoreTransition = root.findViewById(R.id.tv_play_function_core_transition);
        TextView tvDlna = root.findViewById(R.id.tv_play_function_dlna);
        TextView tvDownload = root.findViewById(R.id.tv_play_function_download);
        TextView tvShare = root.findViewById(R.id.tv_play_function_share);

        tvCollection.setOnClickListener(v -> onCollectionClick());
        tvCoreTransition.setOnClickListener(v -> listener.clickCoreTransition());
        tvDlna.setOnClickListener(v -> listener.clickDLNA());
        tvDownload.setOnClickListener(v -> listener.clickDownload());
        tvShare.setOnClickListener(v -> listener.clickShare());

        // Collecting, switching the player and downloading mean nothing for a live stream.
        int vodVisibility = live ? View.GONE : View.VISIBLE;
        // Cast and share stay visible in both modes.
        tvCollection.setVisibility(vodVisibility);
        tvCoreTransition.setVisibility(vodVisibility);
        tvDownload.setVisibility(vodVisibility);
        refreshCollection();
    }

    /**
     * Inflates the bar into the stub (once; a stub can be inflated only one time) and wires its
     * buttons to the listener.
     */
    public static PlayFunctionHelper show(ViewStub viewStub, PlayerActionListener listener, boolean live) {
        viewStub.setLayoutResource(R.layout.layout_play_functions);
        View root = viewStub.inflate();
        return new PlayFunctionHelper(root, listener, live);
    }

    /**
     * Redraws the collection button from the listener's current state.
     */
    public void refreshCollection() {
        boolean focusOn = listener.hasPutCollectionFocusOn();
        // Following implies collected. Example: focusOn true gives the label 已追更, selected, in the
        // theme colour; only hasPutCollection true gives 已收藏; both false gives 收藏 in
        // play_function_text.
        boolean collected = focusOn || listener.hasPutCollection();
        tvCollection.setText(focusOn ? "已追更" : collected ? "已收藏" : "收藏");
        tvCollection.setSelected(collected);
        tvCollection.setTextColor(collected ? ThemeColors.getThemeColor() : tvCollection.getResources().getColor(R.color.play_function_text));
    }

    private void onCollectionClick() {
        // The listener updates its state first, so the redraw below shows the new state.
        listener.clickCollection();
        refreshCollection();
    }
}
