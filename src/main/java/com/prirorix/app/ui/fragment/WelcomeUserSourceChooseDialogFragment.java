/*
 * First-search dialog offering three search scopes as single-choice items. The current choice is
 * read from SPUtils under sp_search_classify_new, and each tap writes straight back to it. The
 * positive button only closes the dialog and the neutral one opens the source manager. Either way,
 * onDismiss forwards to the listener set with setOnDismissListener.
 */
package com.prirorix.app.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.SPUtils;
import com.prirorix.app.R;
import com.prirorix.app.utils.ActivityNavigator;

import java.util.Arrays;

/**
 * Shown on the first visit to search: explains that results come from the enabled video sources,
 * lets the user pick what to search (movies, TV series or everything; stored in
 * "sp_search_classify_new", the same labels the search screen's classify menu stores) and offers
 * the source manager.
 */
public class WelcomeUserSourceChooseDialogFragment extends DialogFragment {

    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Returns the shown fragment so the caller can attach a dismiss listener.
     */
    public static WelcomeUserSourceChooseDialogFragment show(FragmentManager manager) {
        WelcomeUserSourceChooseDialogFragment fragment = new WelcomeUserSourceChooseDialogFragment();
        fragment.show(manager, "WelcomeUserSourceChooseDialogFragment");
        return fragment;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] classifies = {getString(R.string.search_classify_movie), getString(R.string.search_classify_tv), getString(R.string.search_classify_all)};
        String current = SPUtils.getInstance().getString("sp_search_classify_new", classifies[0]);
        // A stored value matching none of the three labels gives -1, so the first item, movies, is
        // preselected.
        int checked = Math.max(Arrays.asList(classifies).indexOf(current), 0);
        // A tap saves the choice at once, so closing the dialog in any way keeps the last tap; no
        // button needs to confirm it.
        return new AlertDialog.Builder(requireContext())
                .setTitle("欢迎使用搜索，请选择搜索范围")
                .setSingleChoiceItems(classifies, checked,
                        (dialog, which) -> SPUtils.getInstance().put("sp_search_classify_new", classifies[which]))
                .setPositiveButton("开始搜索", null)
                .setNeutralButton("管理站源", (dialog, which) -> ActivityNavigator.openSourceManager(requireContext()))
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null-checked because the listener is optional and is set only after show returns.
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
