/*
 * Starts one-shot property animations with an optional listener. It can fade several views out
 * together, rotate a view through given angles, or slide a view in from above or out upward. Each
 * method starts its own animator and returns nothing.
 */
package com.pelrorio.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimatorUtils {

    /**
     * Every view fades from fully opaque to transparent, whatever its current alpha. The listener
     * is attached to the set, so its end callback fires once, after all views finish.
     */
    public static void fadeOutViews(int duration, Animator.AnimatorListener listener, View... targetViews) {
        AnimatorSet set = new AnimatorSet();
        List<Animator> animators = new ArrayList<Animator>();
        for (View view : targetViews) {
            animators.add(ObjectAnimator.ofFloat(view, "alpha", 1f, 0));
        }

        set.playTogether(animators);
        set.setDuration(duration);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    /**
     * startAndEndFloatValues are rotation keyframes in degrees: two values give a start and an
     * end, and more add waypoints. repeatCount counts extra plays, so 0 plays once.
     */
    public static void rotateView(View targetView, int repeatCount, int duration, Animator.AnimatorListener listener, float... startAndEndFloatValues) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView,
                PropertyValuesHolder.ofFloat("rotation", startAndEndFloatValues));
        animator.setRepeatCount(repeatCount);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.setDuration(duration).start();
    }

    public static void animateShowHide(View targetView, int duration, boolean show, Animator.AnimatorListener listener) {
        PropertyValuesHolder translationY;
        PropertyValuesHolder alpha;
        PropertyValuesHolder scaleX;
        PropertyValuesHolder scaleY;

        if (show) {
            // The offset is 1.6 times the measured height; for example, 100 px starts the view 160
            // px above. An unmeasured view has height 0, so it only fades and scales in place.
            translationY = PropertyValuesHolder.ofFloat("translationY", -targetView.getMeasuredHeight() * 1.6f, 0);
            alpha = PropertyValuesHolder.ofFloat("alpha", 0.2f, 1);
            scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.2f, 1);
            scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.2f, 1);

        } else {
            // Mirrors the show case: the view rises the same distance while fading fully out and
            // growing to 1.2 scale.
            translationY = PropertyValuesHolder.ofFloat("translationY", 0, -targetView.getMeasuredHeight() * 1.6f);
            alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0);
            scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.2f);
            scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.2f);

        }

        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(targetView,
                translationY, alpha, scaleX, scaleY);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.setDuration(duration).start();
    }
}
