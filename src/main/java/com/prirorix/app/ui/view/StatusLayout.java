/*
 * Shows one of four states over a content view: loading, error, empty, or the content itself. Each
 * show method records the previous and current state, and applyState switches visibility only when
 * they differ. The first time a non-content state is shown, the loading, error and empty layouts
 * are inflated once, placed in a FrameLayout wrapper, and the wrapper is added to the content
 * view's parent. Every later change refills texts, icons, colours and visibility from the fields,
 * so setters take effect at the next state change.
 */
package com.prirorix.app.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirorix.app.R;

public class StatusLayout {

    /**
     * contentView must be non-null and have a ViewGroup parent: the constructor reads its context,
     * and the wrapper is added to its parent.
     */
    private View contentView;
    private LayoutInflater layoutInflater;
    private FrameLayout wrapper;
    /**
     * Set once the wrapper is built, so the wrapper is created and added to the parent only a
     * single time.
     */
    private boolean wrapped = false;
    /**
     * Both fields start as CONTENT, so a first showContent does nothing, and nothing is inflated
     * until another state is shown.
     */
    private int currentState = State.CONTENT;
    private int previousState = State.CONTENT;
    private int backgroundColor = Color.TRANSPARENT;

    private ViewGroup loadingView;
    private LottieAnimationView shimmerView;

    private ViewGroup errorView;
    private ImageView errorImage;
    private TextView titleView;
    private TextView messageView;
    private View closeView;
    private View.OnClickListener closeListener;

    private ViewGroup emptyView;
    private ImageView emptyImage;
    private TextView linkView;
    private View actionButton;
    private TextView actionText;
    private ViewGroup actionContainer;
    private View.OnClickListener actionListener;

    private CharSequence title;
    private CharSequence message;
    private CharSequence linkText;
    private CharSequence actionLabel;

    /**
     * A colour or icon value of 0 means unset: the icon images and text colours keep whatever the
     * layouts define.
     */
    private int errorIconRes = 0;
    private int emptyIconRes = 0;
    private int messageIconRes = 0;
    private int actionIconRes = 0;
    private float lineSpacing = 0;
    private int messageTextColor = 0;
    private int actionTextColor = 0;
    private int linkTextColor = 0;
    private int titleTextColor = 0;

    private int topMargin = 0;

    private boolean closeVisible;
    private boolean actionVisible;
    private boolean linkClickable;

    /**
     * Four distinct codes that applyState switches on. They carry no meaning beyond telling the
     * states apart.
     */
    private interface State {
        int LOADING = 0x01;
        int ERROR = 0x02;
        int EMPTY = 0x03;
        int CONTENT = 0x04;
    }

    public StatusLayout(Context context, View contentView) {
        // Assigned before loadDefaultStrings, which reads the context from contentView.
        this.contentView = contentView;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadDefaultStrings();
    }

    /**
     * Nothing is inflated or shown until one of the show methods runs.
     */
    public static StatusLayout attach(Context context, View contentView) {
        return new StatusLayout(context, contentView);
    }

    private void applyState() {
        // For example, calling showLoading twice makes the second call set both previous and
        // current to LOADING, so it returns here without refreshing any views.
        if (previousState == currentState) return;

        // Runs before the switch so the views exist and already hold the current field values.
        inflateViews();

        if (contentView == null) return;   // 防止 ContentView 为空

        switch (currentState) {

            case State.LOADING: {
                if (wrapper != null) wrapper.setVisibility(View.VISIBLE);

                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    // The animation plays only while loading; every other state cancels it.
                    if (shimmerView != null) shimmerView.playAnimation();
                }

                if (errorView != null) errorView.setVisibility(View.GONE);

                if (emptyView != null) emptyView.setVisibility(View.GONE);

                contentView.setVisibility(View.GONE);

                break;
            }

            case State.ERROR: {
                if (wrapper != null) wrapper.setVisibility(View.VISIBLE);

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    if (shimmerView != null) shimmerView.cancelAnimation();
                }

                if (errorView != null) errorView.setVisibility(View.VISIBLE);

                if (emptyView != null) emptyView.setVisibility(View.GONE);

                contentView.setVisibility(View.GONE);

                break;
            }

            case State.EMPTY: {
                if (wrapper != null) wrapper.setVisibility(View.VISIBLE);

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    if (shimmerView != null) shimmerView.cancelAnimation();
                }

                if (errorView != null) errorView.setVisibility(View.GONE);

                if (emptyView != null) emptyView.setVisibility(View.VISIBLE);

                contentView.setVisibility(View.GONE);

                break;
            }

            case State.CONTENT: {
                // Hiding the wrapper also hides its background, not just the status views inside
                // it.
                if (wrapper != null) wrapper.setVisibility(View.GONE);

                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    if (shimmerView != null) shimmerView.cancelAnimation();
                }

                if (errorView != null) errorView.setVisibility(View.GONE);

                if (emptyView != null) emptyView.setVisibility(View.GONE);

                contentView.setVisibility(View.VISIBLE);

                break;
            }
        }

    }

    private void inflateViews() {
        /**
         *  Loading View
         */
        if (loadingView == null) {
            // Inflated without a parent; the views are attached when they are added to the wrapper
            // below.
            loadingView = (ViewGroup) layoutInflater.inflate(R.layout.layout_loading, null);
            shimmerView = loadingView.findViewById(R.id.shimmer_view);
        }

        /**
         *  Error View
         */
        if (errorView == null) {
            errorView = (ViewGroup) layoutInflater.inflate(R.layout.layout_error, null);
            errorImage = errorView.findViewById(R.id.error_image);
            titleView = errorView.findViewById(R.id.title_text);
            closeView = errorView.findViewById(R.id.close);
            messageView = errorView.findViewById(R.id.message_text);
            // A listener set before inflation is installed here. Listeners set afterwards are
            // attached directly by the setters.
            if (closeListener != null) {
                closeView.setOnClickListener(closeListener);
            }
        }

        /**
         *  Empty View
         */
        if (emptyView == null) {
            emptyView = (ViewGroup) layoutInflater.inflate(R.layout.layout_empty, null);
            emptyImage = emptyView.findViewById(R.id.empty_image);
            linkView = emptyView.findViewById(R.id.link_text);
            actionButton = emptyView.findViewById(R.id.action_button);
            actionText = emptyView.findViewById(R.id.action_label);
            actionContainer = emptyView.findViewById(R.id.action_container);
            if (actionListener != null) {
                actionButton.setOnClickListener(actionListener);
            }
        }

        /**
         *  Set data
         */
        if (errorIconRes != 0) errorImage.setImageResource(errorIconRes);
        // These assignments run on every state change, so a setTitle or similar call shows only
        // the next time the state changes, not immediately.
        titleView.setText(title);
        titleView.setLineSpacing(lineSpacing, 1f);
        messageView.setText(message);
        // A resource id of 0 removes the left drawable, so by default the message has no icon; the
        // same holds for the action label below.
        messageView.setCompoundDrawablesWithIntrinsicBounds(messageIconRes, 0, 0, 0);
        if (emptyIconRes != 0) emptyImage.setImageResource(emptyIconRes);

        // The link row shows only for non-null, non-empty text; otherwise it is hidden.
        if (!TextUtils.isEmpty(linkText)) {
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(linkText);
            // LinkMovementMethod makes clickable spans in the text respond to taps, and the
            // transparent highlight stops the tapped span from being tinted.
            if (linkClickable) {
                linkView.setHighlightColor(Color.TRANSPARENT);
                linkView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            linkView.setVisibility(View.GONE);
        }
        actionText.setText(actionLabel);
        actionText.setCompoundDrawablesWithIntrinsicBounds(actionIconRes, 0, 0, 0);

        // A colour of 0 counts as unset, so Color.TRANSPARENT cannot be applied through these
        // fields.
        if (messageTextColor != 0) messageView.setTextColor(messageTextColor);
        if (titleTextColor != 0) titleView.setTextColor(titleTextColor);
        if (actionTextColor != 0) actionText.setTextColor(actionTextColor);
        if (linkTextColor != 0) linkView.setTextColor(linkTextColor);

        // Both flags default to false, so the close and action buttons stay hidden unless the
        // setters turn them on.
        if (closeVisible) closeView.setVisibility(View.VISIBLE);
        else closeView.setVisibility(View.GONE);

        if (actionVisible) actionButton.setVisibility(View.VISIBLE);
        else actionButton.setVisibility(View.GONE);

        /**
         *  Wrap layout
         */
        if (!wrapped) {
            wrapper = new FrameLayout(contentView.getContext());
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The wrapper matches the parent's size, centred, and sits topMargin pixels below the
            // parent's top edge.
            layoutParams.topMargin = topMargin;
            layoutParams.gravity = Gravity.CENTER;
            wrapper.setBackgroundColor(backgroundColor);
            wrapper.setLayoutParams(layoutParams);
            // All three views were inflated above, so each is added, in the order loading, error,
            // empty.
            if (loadingView != null) wrapper.addView(loadingView);
            if (errorView != null) wrapper.addView(errorView);
            if (emptyView != null) wrapper.addView(emptyView);
            wrapped = true;

            if (contentView != null) {
                // The wrapper becomes a sibling of the content, added as the parent's last child.
                // The content view stays in place and applyState hides or shows it.
                ViewGroup parent = ((ViewGroup) contentView.getParent());
                parent.addView(wrapper);
            }
        }
    }

    private void loadDefaultStrings() {
        // Defaults are the no-network title, message and retry label, plus 6 px of extra line
        // spacing for the title.
        backgroundColor = Color.TRANSPARENT;
        title = contentView.getContext().getString(R.string.no_network_title);
        message = contentView.getContext().getString(R.string.no_network_message);
        actionLabel = contentView.getContext().getString(R.string.no_network_retry);
        lineSpacing = 6.0f;
    }

    public void showLoading() {
        // Recording the outgoing state lets applyState skip a call that repeats the current state.
        previousState = currentState;
        currentState = State.LOADING;
        applyState();
    }

    public void showError() {
        previousState = currentState;
        currentState = State.ERROR;
        applyState();
    }

    public void showContent() {
        previousState = currentState;
        currentState = State.CONTENT;
        applyState();
    }

    public void showEmpty() {
        previousState = currentState;
        currentState = State.EMPTY;
        applyState();
    }

    public StatusLayout setActionListener(View.OnClickListener actionListener) {
        this.actionListener = actionListener;
        // This and setCloseListener are the only setters that reach an already-inflated view
        // immediately. Otherwise, inflateViews installs the listener when it runs.
        if (this.actionButton != null) this.actionButton.setOnClickListener(actionListener);
        return this;
    }

    public StatusLayout setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
        if (this.closeView != null) this.closeView.setOnClickListener(closeListener);
        return this;
    }

    /**
     * Only stored here; inflateViews copies it to the view on the next state change.
     */
    public StatusLayout setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public StatusLayout setLinkText(CharSequence linkText) {
        // Plain link text that does not respond to taps.
        setLinkTextClickable(linkText, false);
        return this;
    }

    public StatusLayout setLinkTextClickable(CharSequence linkText, boolean clickable) {
        this.linkText = linkText;
        this.linkClickable = clickable;
        return this;
    }

    public StatusLayout setActionLabel(CharSequence actionLabel) {
        this.actionLabel = actionLabel;
        return this;
    }

    /**
     * Read by inflateViews, so the change appears on the next state change.
     */
    public StatusLayout setActionVisible(boolean actionVisible) {
        this.actionVisible = actionVisible;
        return this;
    }

    public StatusLayout setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
        return this;
    }

    public StatusLayout setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
        return this;
    }

    public StatusLayout setActionTextColor(int actionTextColor) {
        this.actionTextColor = actionTextColor;
        return this;
    }

    /**
     * Reflects the requested state, even when applyState returned early because contentView was
     * null.
     */
    public boolean isLoading() {
        return currentState == State.LOADING;
    }

    public boolean isContent() {
        return currentState == State.CONTENT;
    }
}
