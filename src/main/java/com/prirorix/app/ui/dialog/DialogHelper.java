/*
 * The short confirm overload fills in 确定 and 取消 from string resources and passes a null negative
 * action. Every button goes through run, which skips null actions.
 */
package com.prirorix.app.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.prirorix.app.R;

/**
 * Plain confirm / info dialogs. Each method builds the dialog, shows it and returns it.
 * A null action only closes the dialog.
 */
public class DialogHelper {

    /**
     * Only static methods, so no instances.
     */
    private DialogHelper() {
    }

    /**
     * "提示" dialog with the message, 取消 and 确定; 确定 runs onConfirm.
     */
    public static AlertDialog showConfirmDialog(Context context, CharSequence message, Runnable onConfirm) {
        // The dialog is cancelable, so back or an outside tap closes it without running onConfirm.
        return showConfirmDialog(context, true, message,
                context.getString(R.string.dialog_confirm), onConfirm,
                context.getString(R.string.cancel), null);
    }

    /**
     * "提示" dialog with the message and two buttons of the given texts, each running its action.
     */
    public static AlertDialog showConfirmDialog(Context context, boolean cancelable, CharSequence message,
                                                CharSequence positiveText, Runnable onPositive,
                                                CharSequence negativeText, Runnable onNegative) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.dialog_title_tip)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText, (d, which) -> run(onPositive))
                .setNegativeButton(negativeText, (d, which) -> run(onNegative))
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Dialog with a title, a message laid out with the given text gravity (e.g. Gravity.LEFT = 3)
     * and a single 确定 button that runs onConfirm.
     */
    public static AlertDialog showInfo(Context context, CharSequence title, CharSequence message, int gravity,
                                       Runnable onConfirm, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.dialog_confirm, (d, which) -> run(onConfirm))
                .create();
        dialog.show();
        // The message view is looked up after show; if it is not found, the message keeps its
        // default gravity.
        TextView messageView = dialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setGravity(gravity);
        }
        return dialog;
    }

    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
