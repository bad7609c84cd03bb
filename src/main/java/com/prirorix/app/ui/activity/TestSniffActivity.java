/*
 * A test screen that sniffs a typed URL with SniffWebHelper and shows the outcome in a TextView.
 * Each tap on the go button destroys any running sniffer and starts a new one. The user-agent
 * choice comes from the checkbox. Results and the finish event overwrite the same text, and
 * console messages only go to the log. onDestroy releases the last sniffer.
 */
package com.prirorix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirorix.app.R;
import com.prirorix.app.utils.SniffWebHelper;
import com.prirorix.app.utils.UserAgentUtils;

import com.prirorix.app.xiutan.SniffResult;
import com.prirorix.app.xiutan.SniffCallback;

public class TestSniffActivity extends BaseActivity {
    @BindView(R.id.text_edt)
    EditText textEdt;
    @BindView(R.id.go_btn)
    ImageView goBtn;
    @BindView(R.id.pc_ua_cb)
    CheckBox pcUACB;
    @BindView(R.id.finalResult)
    TextView finalResult;
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, TestSniffActivity.class);
        context.startActivity(intent);
    }
    /**
     * Null until the first valid tap; at most one instance is kept alive at a time.
     */
    private SniffWebHelper sniffer;

    @Override
    protected void onDestroy() {
        // Releases the sniffer before the base class tears down the activity.
        if(sniffer!=null)sniffer.destroy();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return 2131558445;
    }

    @Override
    protected void initView() {
        goBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url=textEdt.getText().toString();
                // Empty input does nothing and leaves any current sniff running.
                if(!TextUtils.isEmpty(url)){
                    // Destroys the previous run before the field is replaced, so it doesn't keep
                    // running without a reference.
                    if(sniffer!=null)sniffer.destroy();
                    sniffer=SniffWebHelper.newInstance();
                    finalResult.setText("sniffing");
                    // The checkbox state is passed to pickUserAgent to pick the user agent; the
                    // third argument is null.
                    sniffer.startSniff(url, UserAgentUtils.getInstance().pickUserAgent(pcUACB.isChecked()),
                            null, new SniffCallback() {
                                @Override
                                public void onSniffResult(final SniffResult result, boolean inSniffTag) {
                                    // Copied and null-checked because the field is cleared by
                                    // unbind and a callback can arrive after that.
                                    TextView textView = finalResult;
                                    if (textView != null) {
                                        // Each result replaces the text, so only the latest one is
                                        // visible, with the inSniffTag flag appended.
                                        textView.setText(result.toString()+"-----inSniffTag:"+inSniffTag);
                                    }
                                }

                                @Override
                                public void onSniffFinished(final SniffResult result) {
                                    TextView textView = finalResult;
                                    if (textView != null) {
                                        // Shows the text "fail"; the result passed to this
                                        // callback is not displayed.
                                        textView.setText("fail");
                                    }
                                }

                                @Override
                                public void onSniffMessage(final String message) {
                                    // Console messages are only logged, never shown on screen.
                                    Log.d("TestSniffActivity", "sniffConsoleMessage: " + message);
                                }

                            });
                }
            }
        });

    }
}
