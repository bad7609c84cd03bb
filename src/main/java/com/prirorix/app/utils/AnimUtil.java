/*
 * Plays scale animations on views. playBounce keeps one ValueAnimator per view in the view tag
 * R.id.anim_util_bounce_animator and reuses it on later calls; it scales from 0.9 to 1 over 350 ms
 * and puts the scale back to 1 on end or cancel. playPulse builds a new 150 ms ObjectAnimator on
 * each call, and playPressFeedback is playPulse at 0.97. The two listener classes hold the view
 * only through a SoftReference, and every callback checks it for null before touching the view.
 */
package com.prirorix.app.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import com.prirorix.app.R;

import java.lang.ref.SoftReference;

public class AnimUtil {



    public static void playBounce(View v) {
        // Null on the first call for a view, so the animator and its listeners are built only once
        // per view.
        ValueAnimator tag = (ValueAnimator) v.getTag(R.id.anim_util_bounce_animator);
        if (tag == null) {
            tag = ValueAnimator.ofFloat(0.9f, 1f).setDuration(350);
            tag.addUpdateListener(new WeakUpdateListener(v) {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float val = (Float) valueAnimator.getAnimatedValue();
                    View view = viewRef.get();
                    if (view != null) {
                        view.setScaleX(val);
                        view.setScaleY(val);
                    }
                }
            });
            // Resetting to 1 on cancel as well as on end keeps an interrupted bounce from leaving
            // the view at a partial scale such as 0.95.
            tag.addListener(new WeakAnimatorListener(v) {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    View view = viewRef.get();
                    if (view != null) {
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    View view = viewRef.get();
                    if (view != null) {
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                    }
                }
            });
            // Caching the animator on the view means repeated taps restart one animator instead of
            // adding more listeners.
            v.setTag(R.id.anim_util_bounce_animator, tag);
        }
        tag.start();
    }


    /**
     * Jumps both axes to scale and animates them back to 1. For example, 0.97 starts the view at
     * 97 percent size and eases it back to full size over 150 ms, speeding up toward the end.
     */
    public static void playPulse(View covered, float scale) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(covered,
                PropertyValuesHolder.ofFloat("scaleX", scale, 1),
                PropertyValuesHolder.ofFloat("scaleY", scale, 1));
        objectAnimator.setDuration(150)
                .setInterpolator(new FastOutLinearInInterpolator());
        objectAnimator.start();
    }


    public static void playPressFeedback(View covered) {
        AnimUtil.playPulse(covered, 0.97f);
    }





    /**
     * Empty base; each anonymous subclass in playBounce overrides only the callbacks it needs.
     */
    private static class WeakAnimatorListener implements Animator.AnimatorListener {

        SoftReference<View> viewRef;

        WeakAnimatorListener(View v) {
            viewRef = new SoftReference<>(v);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }
    }

    /**
     * Empty base for the bounce update listener, which reads the animated value and applies it to
     * the referenced view.
     */
    private static class WeakUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        SoftReference<View> viewRef;

        WeakUpdateListener(View v) {
            viewRef = new SoftReference<>(v);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
        }
    }

}
