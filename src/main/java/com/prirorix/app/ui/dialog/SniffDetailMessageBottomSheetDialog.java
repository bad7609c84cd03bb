/*
 * Shows the progress of a sniffing run in a bottom sheet: a ten-second countdown in the status
 * line and a scrolling log. The caller feeds log lines into appendLog and can report failure
 * through showResult. A log line containing the success marker stops the countdown, replaces the
 * log and latches the success state. Dismissing the sheet cancels the countdown and shows a toast
 * saying sniffing carries on.
 */
package com.prirorix.app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.prirorix.app.R;
import com.prirorix.app.utils.ThemeColors;
import com.prirorix.app.utils.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class SniffDetailMessageBottomSheetDialog extends BottomSheetDialog {

    private TextView statusText;
    private TextView logText;
    private NestedScrollView scrollView;

    private CountDownTimer countDownTimer;
    /**
     * Latched true by the first success line; after that, appendLog ignores every later call.
     */
    private boolean success;

    private SniffDetailMessageBottomSheetDialog(@NonNull Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_layout_sniff_detail_message, null);
        statusText = view.findViewById(R.id.tvType);
        logText = view.findViewById(R.id.tvLog);
        scrollView = view.findViewById(R.id.scrollView);

        // The countdown starts when the dialog is constructed, not when it is shown.
        startCountdown();

        setOnDismissListener(di -> handleDismiss(di));

        setContentView(view);
    }

    private void handleDismiss(DialogInterface di) {
        if (countDownTimer != null) {
            // Cancelling here stops later ticks from updating the text of a dismissed sheet.
            countDownTimer.cancel();
        }
        ToastUtils.showToast("关闭后不影响嗅探嗷~~~");
    }

    public static SniffDetailMessageBottomSheetDialog create(Context context) {
        return new SniffDetailMessageBottomSheetDialog(context);
    }

    private void startCountdown() {
        statusText.setTextColor(ThemeColors.getThemeColor());
        // the tag holds the remaining seconds
        statusText.setTag("10");

        // Runs for 10 seconds and ticks about once per second.
        countDownTimer = new CountDownTimer(10000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (statusText != null) {
                    String currentSecond = (String) statusText.getTag();
                    // The tag is decreased by one, since (n*1000-1000)/1000 equals n-1. The text
                    // shows the value read before the decrease: the first tick reads "10",
                    // displays 10 and stores "9".
                    statusText.setTag(String.valueOf(((Integer.parseInt(currentSecond) * 1000 - 1000) / 1000)));
                    statusText.setText(statusText.getContext().getString(R.string.sniffing_title_seconds, currentSecond));
                }
            }

            @Override
            public void onFinish() {
                // Once the countdown ends, the status line switches to a continuing-sniffing
                // message. Later log lines still arrive through appendLog.
                this.cancel();
                if (statusText != null) {
                    statusText.setText("持续嗅探中~~~");
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Only a false result has any effect: it stops the countdown and shows the failure text. A
     * true result changes nothing here, because success is detected in appendLog.
     */
    public void showResult(boolean isSuccess) {
        if (!isSuccess) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (statusText != null) {
                statusText.setText("失败啦~~~ 可尝试重试或换源嗷");
            }
        }
    }

    public void appendLog(String log) {
        if (success) return;
        // A success line replaces the whole log instead of being appended, so only that line stays
        // visible.
        if (log.contains("嗅探成功")) {
            if (logText != null) {
                logText.setText(log);
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (statusText != null) {
                statusText.setText("成功啦~~~");
            }
            success = true;
        } else {
            if (logText != null) {
                // Other lines are appended after a blank line, and the view scrolls to the bottom
                // so the newest entry stays visible.
                logText.setText(logText.getText() + "\n" + "\n" + log);
            }
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    }
}
