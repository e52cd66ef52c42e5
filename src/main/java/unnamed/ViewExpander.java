/*
 * Resizes a container between a collapsed and an expanded height and rotates an optional icon to
 * match. configure must run first to set the hidden, shown and original heights and the expanded
 * flag, which decides which icon angle counts as open. show and hide either jump straight to the
 * end state or run a ValueAnimator that sets the layout height on each frame. Only one height
 * animator is kept, and starting a new one cancels the old one. Durations scale the full 300 ms by
 * the share of the range that is covered.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ViewExpander {

    private final static long TOTAL_DURATION = 300L;

    @Nullable
    public ValueAnimator animator;
    public int shownHeight;
    public int originalHeight;
    public int hiddenHeight;
    public boolean expanded;

    public void hideAnimated(@NonNull final View container, @Nullable View icon) {
        // The height animation is skipped only when the container is already at hiddenHeight and
        // GONE; the icon rotates in either case.
        if (container.getHeight() != hiddenHeight || container.getVisibility() != View.GONE) {
            // The end height and the final height are both hiddenHeight, and the view becomes GONE
            // when the animation ends.
            animateHeight(container, container.getHeight(), hiddenHeight, hiddenHeight, View.GONE);
        }
        if (icon != null) {
            animateRotation(icon, false);
        }
    }

    public void hide(@NonNull final View container, @Nullable final View icon, boolean animated) {
        if (animated) {
            hideAnimated(container, icon);
        } else {
            if (icon != null) {
                icon.clearAnimation();
                icon.setRotation(getRotation(false));
            }
            if (container != null) {
                container.clearAnimation();
                if (animator != null) {
                    animator.cancel();
                }
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = hiddenHeight;
                container.setLayoutParams(params);
                // GONE is set in a posted runnable, so the visibility changes on a later pass of
                // the view's message queue, after this method returns.
                container.post(() -> container.setVisibility(View.GONE));
            }
        }
    }

    public void showAnimated(@NonNull View container, @Nullable View icon) {
        // Runs when the container is not visible or an animation is still running, so a show can
        // take over from a hide that is in progress.
        if (container.getVisibility() != View.VISIBLE || animator != null) {
            // Grows from 1 px (or from the current height when a running animation is
            // interrupted) to shownHeight, and the last frame sets originalHeight instead.
            animateHeight(container, animator != null ? container.getHeight() : 1, shownHeight,
                    originalHeight, View.VISIBLE);
        }
        if (icon != null) {
            animateRotation(icon, true);
        }
    }

    public void show(@NonNull View container, @Nullable View icon, boolean animated) {
        if (animated) {
            showAnimated(container, icon);
        } else {
            if (icon != null) {
                icon.clearAnimation();
                icon.setRotation(getRotation(true));
            }
            if (container != null) {
                container.clearAnimation();
                if (animator != null) {
                    animator.cancel();
                }
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.height = originalHeight;
                container.setLayoutParams(params);
                // Unlike hide, visibility is set at once here, not posted.
                container.setVisibility(View.VISIBLE);
            }
        }
    }

    // Scales the full duration by the share of the range that is covered.
    public final long computeDuration(double start_value, double end_value, double min, double max) {
        double startToEnd = Math.abs(end_value - start_value);
        double bounds = Math.abs(max - min);

        // Example: growing from 1 to 201 with hidden 0 and shown 400 gives 200 * 300 / 400 = 150
        // ms; no distance or a zero-width range gives 0.
        if (startToEnd == 0 || bounds == 0) {
            return 0;
        }

        return (long) (startToEnd * TOTAL_DURATION / bounds);
    }

    public final void animateRotation(@NonNull final View icon,
                                 boolean down) {
        float destination = getRotation(down);
        float current = icon.getRotation();

        if (destination != current) {
            // A half turn from 0 to 180 takes the full 300 ms; a turn from 90 to 180 takes 150 ms.
            icon.animate().rotation(destination).setDuration(computeDuration(current, destination, 0, 180));
        }
    }

    public final float getRotation(boolean showDirection) {
        // With expanded true, the shown state maps to 180 degrees and the hidden state to 0; with
        // expanded false they swap.
        return showDirection && expanded || !showDirection && !expanded ? 180.0F : 0.0F;
    }

    public void configure(int hidden, int shown, int original, boolean expanded) {
        hiddenHeight = hidden;
        shownHeight = shown;
        originalHeight = original;
        this.expanded = expanded;
    }

    public final void animateHeight(@NonNull final View container, int start, int end,
                               final int finalHeight, final int finalVisibility) {
        if (animator != null) {
            animator.cancel();
        }

        animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(computeDuration(start, end, hiddenHeight, shownHeight));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                container.setVisibility(finalVisibility);
                // Clearing the field on end or cancel is how showAnimated tells whether an
                // animation is still running.
                animator = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                final Integer animatedValue = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = container.getLayoutParams();

                // A cancelled animation never reaches fraction 1, so the height stays at the last
                // animated value and finalHeight is not applied.
                if (animation.getAnimatedFraction() < 1.0f) {
                    params.height = animatedValue;
                } else {
                    params.height = finalHeight;
                }

                container.setLayoutParams(params);
            }
        });

        animator.start();
    }

    public int getShownHeight() {
        return shownHeight;
    }

    public boolean hasShownHeight() {
        // A shownHeight of 0 is taken to mean that no shown height has been set.
        return shownHeight != 0;
    }

}
