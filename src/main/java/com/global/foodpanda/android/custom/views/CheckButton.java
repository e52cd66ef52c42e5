/*
 * A button that, when animateSteps runs, slides its label or tick icon out and a progress spinner
 * in, and shows a BlockTouchDialog through the bound fragment. The constructor inflates the child
 * layout and sets the background. onFinishInflate then finds the three step views, so
 * bindFragment, reset and animateSteps can only run after it. animators holds the slides that
 * animateSteps started, so cancelAnimations and reset can stop them before the views are restored.
 * state records the current step: animateSteps moves it to step two, and reset returns it to step
 * one and dismisses the dialog.
 */
package com.global.foodpanda.android.custom.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;
import com.jumiafood.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BlockTouchDialog;

public class CheckButton extends FrameLayout {

    /**
     * STATE_CHOOSE is the starting value of state and equals STATE_STEP_1, so the first
     * animateSteps call takes the step-one branch and slides the label out.
     */
    private static final int STATE_CHOOSE            = 777;
    private static final int STATE_STEP_1            = 777;
    private static final int STATE_STEP_2            = 520;
    private static final int STATE_STEP_3            = 419;

    /**
     * Fragment tag under which showDialog adds the dialog; it includes this view's hash code.
     */
    public final String blockTouchTag = "block_touch_tag" + hashCode();

    public FoodPandaTextView stepOneText;
    public ProgressBar stepTwoProgress;

    public ImageView stepThreeIcon;

    public ImageView rightArrow;
    @NonNull
    public List<Animator> animators = new ArrayList<>();
    public int state = STATE_CHOOSE;

    @NonNull
    public List<Runnable> pendingRunnables = new ArrayList<>();
    public Handler handler = new Handler();
    /**
     * Set by bindFragment; showDialog calls methods on it, so it must be bound before animateSteps
     * runs.
     */
    public FoodpandaFragment fragment;
    @Nullable
    public BlockTouchDialog dialog;

    public CheckButton(Context context,
                       AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckButton(Context context,
                       AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(attrs);
    }

    private void setBackgroundCompat(@DrawableRes int res) {
        setBackground(ContextCompat.getDrawable(getContext(), res));
    }

    public final void cancelAnimations() {
        // Cancelling a hide animator also runs its end callback, which makes that view INVISIBLE.
        for (Animator animator : animators) {
            animator.cancel();
        }
        animators.clear();
    }

    /**
     * Returns the CheckButton buttonBackground attribute, or contextual_button_background when
     * attrs is null or the attribute is unset.
     */
    public final int resolveBackground(@Nullable AttributeSet attrs) {
        int background = R.drawable.contextual_button_background;
        if (attrs != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CheckButton);
            background = typedArray.getResourceId(R.styleable.CheckButton_buttonBackground, R.drawable.contextual_button_background);
            typedArray.recycle();
        }
        return background;
    }

    public final void dismissDialog() {
        // Dismisses only a dialog that is added, not detached and not being removed; otherwise the
        // reference is kept. dismissAllowingStateLoss lets this work even after the host has saved
        // its state.
        if (dialog != null && dialog.isAdded() && !dialog.isDetached() && !dialog.isRemoving()) {
            dialog.dismissAllowingStateLoss();
            dialog = null;
        }
    }

    public final void init(AttributeSet attrs) {
        // Attaching the inflated layout to this frame makes the step views its children, which
        // onFinishInflate later looks up.
        inflate(getContext(), R.layout.check_button_layout, this);
        setBackgroundCompat(resolveBackground(attrs));
    }

    public void bindFragment(FoodpandaFragment fragment, @StringRes int textResId) {
        // stepOneText is assigned only in onFinishInflate, so this must be called after inflation
        // has finished.
        stepOneText.setCustomText(textResId);
        this.fragment = fragment;
    }

    @NonNull
    public final Animator createSlideAnimator(
            @NonNull final View view,
            final boolean hide) {
        // The view is made visible first, so both the entering and the leaving view are drawn
        // while they move and fade.
        view.setVisibility(View.VISIBLE);

        // Uses twice the button height at call time. For a height of 48, a view shown moves from
        // 96 to 0, and a view hidden moves from 0 to -96. At height 0 the slide covers no distance
        // and only the fade shows.
        float start = getHeight() * 2;
        float end = 0;
        if (hide) {
            end = -(getHeight() * 2);
            start = 0;
        }
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", start, end);
        float alphaStart = 0;
        float alphaEnd = 1;
        if (hide) {
            alphaStart = 1;
            alphaEnd = 0;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", alphaStart, alphaEnd);

        final AnimatorSet animation = new AnimatorSet();
        // Slide and fade run together for 500 ms with an accelerate-decelerate curve.
        animation.play(slide).with(fade);
        animation.setDuration(500L);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());

        if (hide) {
            // Only leaving views get this listener, so they end INVISIBLE. Entering views stay
            // VISIBLE at translation 0 and alpha 1.
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {

                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    view.setVisibility(INVISIBLE);
                }

                @Override
                public void onAnimationCancel(final Animator animation) {
                }

                @Override
                public void onAnimationRepeat(final Animator animation) {

                }
            });
        }
        return animation;
    }

    public void reset() {
        // Cancelling first stops running slides from writing alpha or translation after the values
        // below are restored. Any end callback that hides a view also runs before the visibility
        // is set again.
        cancelAnimations();
        state = STATE_STEP_1;

        stepOneText.setVisibility(VISIBLE);
        stepTwoProgress.setVisibility(INVISIBLE);
        stepThreeIcon.setVisibility(INVISIBLE);

        stepOneText.setAlpha(1);
        stepTwoProgress.setAlpha(1);
        stepThreeIcon.setAlpha(1);

        stepOneText.setTranslationY(0);
        stepTwoProgress.setTranslationY(0);
        stepThreeIcon.setTranslationY(0);

        dismissDialog();

        // Turns clicks back on after animateSteps turned them off.
        setClickable(true);
    }

    public final void showDialog() {
        // A new dialog is created only when there is none, or the old one is detached or being
        // removed, so repeated calls while one is live add nothing.
        if (dialog == null || dialog.isDetached() || dialog.isRemoving()) {
            dialog = new BlockTouchDialog();
            fragment.showDialog(dialog, blockTouchTag, fragment.getFragmentManager());
        }
    }

    public void animateSteps() {
            // Clicks stay off until reset.
            setClickable(false);
            // Both views are hidden at once. The one leaving in the switch below is made visible
            // again by createSlideAnimator for its slide out.
            stepOneText.setVisibility(INVISIBLE);
            stepThreeIcon.setVisibility(INVISIBLE);
            // When already at step two, the running slides are left alone and no case below
            // matches, so only showDialog and the state update run.
            if (state != STATE_STEP_2) {
                cancelAnimations();
            }
            final Animator slideOut1;
            final Animator slideIn2;
            // From step three the tick icon leaves, and from step one, which is also the starting
            // state, the label leaves. In both cases the progress bar enters from below.
            switch (state) {
                case STATE_STEP_3:
                    slideOut1 = createSlideAnimator(stepThreeIcon, true);
                    slideIn2 = createSlideAnimator(stepTwoProgress, false);
                    animators.add(slideOut1);
                    animators.add(slideIn2);
                    slideOut1.start();
                    slideIn2.start();
                    break;
                case STATE_STEP_1:
                    slideOut1 = createSlideAnimator(stepOneText, true);
                    slideIn2 = createSlideAnimator(stepTwoProgress, false);
                    animators.add(slideOut1);
                    animators.add(slideIn2);
                    slideOut1.start();
                    slideIn2.start();
                    break;
            }
            showDialog();

            // After any call the button stays at step two until reset.
            state = STATE_STEP_2;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //view elements
        stepOneText = findViewById(R.id.check_button_step_1);
        stepTwoProgress = findViewById(R.id.check_button_step_2);
        stepThreeIcon = findViewById(R.id.check_button_step_3);
        rightArrow = findViewById(R.id.check_button_right_arrow);

        if (stepTwoProgress.getIndeterminateDrawable() != null) {
            // Only on API 21 and lower is the spinner's indeterminate drawable tinted white.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                stepTwoProgress.getIndeterminateDrawable().setColorFilter(
                        ContextCompat.getColor(getContext(), R.color.white), PorterDuff.Mode.SRC_IN);
            }
        }
    }


    /**
     * Get the duration of the showing of the success tick, in ms
     * @return the duration in ms
     */
    public int getShowTickDuration() {
        return getResources().getInteger(R.integer.show_ok_tick_duration);
    }
}
