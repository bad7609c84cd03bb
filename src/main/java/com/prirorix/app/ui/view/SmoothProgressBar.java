/*
 * A horizontal progress bar whose range is scaled by a million, giving finer steps, and which
 * fades itself out near the end. setProgress maps the value to an alpha step: fully opaque up to
 * 97%, then a fade to 0.9 by 98%, to 0.5 by 99%, and to 0 beyond that. Each fade is animated over
 * 400 ms by animateAlpha. Callers must pass progress already scaled, since the max is scale(100).
 */
package com.prirorix.app.ui.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Simple progress bar
 */
public class SmoothProgressBar extends ProgressBar {

  private ObjectAnimator animator;

  private static final int INITIAL_PROGRESS = scale(85);

  private ObjectAnimator  hideAnimator;
  private int             progress;

  private static int scale(int progress) {
    // scale(100) is 100,000,000, which fits in an int; inputs above 2147 would overflow.
    return progress * 1000000;
  }

  public SmoothProgressBar(Context context) {
    this(context, null, 0);
  }

  public SmoothProgressBar(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SmoothProgressBar(Context context, AttributeSet attrs, int defStyle) {
    // The horizontal style attribute is used regardless of the defStyle passed in.
    super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    init();
  }

  private void animateAlpha(float from, float to) {
    // Equal endpoints mean no animation: any running fade is cancelled and the alpha is set at
    // once, as happens for every value up to 97%.
    if (from == to) {
      if (animator != null) animator.cancel();
      setAlpha(from);
      return;
    }
    Animator running = animator;
    // If a fade is still running, the new one starts from the current alpha instead of from, so
    // consecutive steps do not jump.
    if (running != null && running.isRunning()) {
      animator.cancel();
      from = getAlpha();
    }

    animator = ObjectAnimator.ofFloat(this, "alpha", from, to);
    animator.setDuration(400);
    animator.start();
  }

  private void init() {
    setMax(scale(100));
    setBackgroundColor(0);
    setProgressDrawable(getResources().getDrawable(2131231459));
    setInterpolator(new DecelerateInterpolator());
  }

  @Override
  public synchronized void setProgress(int progress) {
    super.setProgress(progress);
    this.progress = progress;

    if (progress <= scale(97)) {
      animateAlpha(1, 1);
    } else if (progress <= scale(98)) {
      animateAlpha(1, 0.9f);
    } else if (progress <= scale(99)) {
      animateAlpha(0.9f, 0.5f);
    } else {
      animateAlpha(0.5f, 0);

      this.progress = 0;
      hideAnimator = null;
    }
  }
}
