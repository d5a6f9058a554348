/*
 * Builds and starts property animations on views, plus one shared view animation for entrances.
 * Some helpers return an unstarted ObjectAnimator for the caller to tune and start; others start a
 * fire-and-forget animator themselves. hideViews and showViews work as a pair on RelativeLayout
 * children. hideViews first collapses the hide views, then slides the index views after 400 ms.
 * showViews first slides the index views, then restores the hide views after 400 ms. Each method
 * resizes the parent around its slide phase.
 */
package com.pelrorio.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class AnimUtils {

    /**
     * A single AnimationSet, built once in the static block and reused by every
     * playEntranceAnimation call.
     */
    private static AnimationSet ENTRANCE_ANIMATION;

    static {
        // Scales only vertically, from 80% to full height. The pivot is the horizontal centre of
        // the bottom edge, so the view grows upward from its base.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1f, 0.8f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1f);
        // Passing true makes the set's interpolator drive both child animations rather than each
        // using its own.
        ENTRANCE_ANIMATION = new AnimationSet(true);
        ENTRANCE_ANIMATION.addAnimation(scaleAnimation);
        ENTRANCE_ANIMATION.addAnimation(alphaAnimation);
        ENTRANCE_ANIMATION.setInterpolator(new OvershootInterpolator());
        // The duration is half the system long-press timeout; for example, a 500 ms timeout gives
        // 250 ms.
        ENTRANCE_ANIMATION.setDuration(ViewConfiguration.getLongPressTimeout() / 2);
    }

    /**
     * Returned unstarted with the default duration; the caller sets timing and calls start.
     */
    public static ObjectAnimator fadeAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "alpha", from, to);
    }

    /**
     * Alpha dips to 0.3 and back to 1 over 500 ms after startDelay. The animator is returned
     * unstarted, and giving views different startDelay values makes them blink one after another.
     */
    public static ObjectAnimator createBlinkAnimator(View view, long startDelay) {
        ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(
                view, PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.3f, 1.0f));
        anim.setDuration(500);
        anim.setStartDelay(startDelay);
        return anim;
    }

    /**
     * Returned unstarted; rotation values are in degrees and play over 500 ms.
     */
    public static ObjectAnimator rotationAnimator(View view, float from, float to) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        objectAnimator.setDuration(500);
        return objectAnimator;
    }

    /**
     * Uses the same from/to on both axes, so the view scales uniformly around its pivot.
     */
    public static ObjectAnimator scaleAnimator(View view, float from, float to) {
        PropertyValuesHolder pX = PropertyValuesHolder.ofFloat("scaleX", from, to);
        PropertyValuesHolder pY = PropertyValuesHolder.ofFloat("scaleY", from, to);
        return ObjectAnimator.ofPropertyValuesHolder(view, pX, pY);
    }

    /**
     * Translation values are pixel offsets from the view's laid-out position.
     */
    public static ObjectAnimator translationAnimator(View view, float fromX, float toX, float fromY, float toY) {
        PropertyValuesHolder pX = PropertyValuesHolder.ofFloat("translationX", fromX, toX);
        PropertyValuesHolder pY = PropertyValuesHolder.ofFloat("translationY", fromY, toY);
        return ObjectAnimator.ofPropertyValuesHolder(view, pX, pY);
    }

    /**
     * The parent and every view in index must carry RelativeLayout.LayoutParams, or the casts
     * throw ClassCastException. The hide views collapse at once, and the index views slide 400 ms
     * later.
     */
    public static void hideViews(final View parent, View[] index, final View[] hide) {
        ArrayList<Animator> animators1 = new ArrayList<>();
        ArrayList<Animator> animators2 = new ArrayList<>();

        for (View child : index) {
            RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
            // Passing 0 as the rule subject removes the ALIGN_PARENT_RIGHT rule that showViews
            // adds.
            childParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            // Each index view slides from its current translationX back to the dp2px result for 0
            // dp.
            animators1.add(ObjectAnimator.ofPropertyValuesHolder(child,
                    PropertyValuesHolder.ofFloat("translationX", child.getTranslationX(), -DimenUtils.dp2px(parent.getResources(), 0)))
                    .setDuration(400));
        }

        for (View child : hide) {
            // Each hide view shrinks to zero scale, fades out and rises by 40 dp, all at once.
            animators2.add(ObjectAnimator.ofPropertyValuesHolder(child,
                    PropertyValuesHolder.ofFloat("scaleX", child.getScaleX(), 0),
                    PropertyValuesHolder.ofFloat("scaleY", child.getScaleY(), 0),
                    PropertyValuesHolder.ofFloat("alpha", child.getAlpha(), 0),
                    PropertyValuesHolder.ofFloat("translationY", child.getTranslationY(), -DimenUtils.dp2px(parent.getContext().getResources(), 40)))
                    .setDuration(400));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Once the index views settle, the parent goes back to wrapping its content,
                // undoing the MATCH_PARENT that showViews sets.
                RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                parentParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                parentParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                parent.setLayoutParams(parentParams);
            }
        });
        animatorSet.playTogether(animators1);
        // The 400 ms delay equals the hide phase duration, so the index views move only after the
        // hide views finish collapsing.
        animatorSet.setStartDelay(400);
        animatorSet.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                for (View child : hide) {
                    // The views become GONE only after they have faded, so they stop taking layout
                    // space without cutting the animation short.
                    child.setVisibility(View.GONE);
                }
            }
        });
        animatorSet2.playTogether(animators2);
        animatorSet2.start();
    }

    /**
     * Swings 15 degrees each way and back every 500 ms and restarts forever. Nothing in this
     * method stops it.
     */
    public static void shake(View view) {
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation", 0f, 15f, -15f, 0f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, rotation);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(500);
        animator.setInterpolator(new OvershootInterpolator());
        animator.start();
    }

    /**
     * Needs the same RelativeLayout.LayoutParams as hideViews. Spreads the index views leftward
     * from the parent's right edge, then restores the hide views 400 ms later.
     */
    public static void showViews(final View parent, View[] index, final View[] hide) {
        ArrayList<Animator> animators1 = new ArrayList<>();
        ArrayList<Animator> animators2 = new ArrayList<>();
        // Spacing between index views: view i ends 180 dp times i to the left.
        int visibleWidth = (int) DimenUtils.dp2px(parent.getContext().getResources(), 180);

        for (int i = 0; i < index.length; i++) {
            View child = index[i];
            RelativeLayout.LayoutParams childParams = (RelativeLayout.LayoutParams) child.getLayoutParams();
            childParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            // For example, i=0 stays at the right edge, i=1 ends 180 dp to its left and i=2 ends
            // 360 dp to its left.
            animators1.add(ObjectAnimator.ofPropertyValuesHolder(child,
                    PropertyValuesHolder.ofFloat("translationX", child.getTranslationX(), -visibleWidth * i))
                    .setDuration(400));
        }

        for (View child : hide) {
            animators2.add(ObjectAnimator.ofPropertyValuesHolder(child,
                    PropertyValuesHolder.ofFloat("scaleX", child.getScaleX(), 1),
                    PropertyValuesHolder.ofFloat("scaleY", child.getScaleY(), 1),
                    PropertyValuesHolder.ofFloat("alpha", child.getAlpha(), 1),
                    PropertyValuesHolder.ofFloat("translationY", child.getTranslationY(), 0))
                    .setDuration(400));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The parent is widened to fill its own parent as the slide starts, giving the
                // spread views room.
                RelativeLayout.LayoutParams parentParams = (RelativeLayout.LayoutParams) parent.getLayoutParams();
                parentParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                parentParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                parent.setLayoutParams(parentParams);
            }
        });
        animatorSet.playTogether(animators1);
        animatorSet.start();

        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (View child : hide) {
                    // The views are made visible in the start callback, then animate from their
                    // collapsed state back to full scale, full alpha and no vertical offset.
                    child.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet2.playTogether(animators2);
        // The delay equals the slide duration, so the hide views return after the index views
        // reach their positions.
        animatorSet2.setStartDelay(400);
        animatorSet2.start();
    }

    /**
     * Grows to 1.4 times size and back over 500 ms. The overshoot interpolator lets the scale pass
     * its targets briefly before settling.
     */
    public static void bounce(View view) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.4f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.4f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        objectAnimator.start();
    }

    /**
     * Same as bounce but with a smaller 1.1 peak; listener may be null.
     */
    public static void bounceWithListener(View view, Animator.AnimatorListener listener) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        if (listener != null) {
            objectAnimator.addListener(listener);
        }
        objectAnimator.start();
    }

    /**
     * Uses the view animation framework, which changes how the view is drawn but not its
     * properties.
     */
    public static void playEntranceAnimation(View v) {
        v.startAnimation(ENTRANCE_ANIMATION);
    }

    /**
     * Dips to 95% size and back over 500 ms.
     */
    public static void pressShrink(View view) {
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.95f, 1f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.95f, 1f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        objectAnimator.setDuration(500);
        objectAnimator.setInterpolator(new OvershootInterpolator());
        objectAnimator.start();
    }
}
