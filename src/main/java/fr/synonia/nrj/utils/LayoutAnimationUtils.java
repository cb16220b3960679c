/*
 * Collapses and expands a container by animating its layout height. Each call first clears the
 * text of any direct EditText children. Both set the duration from the height in dp, about 1 ms
 * per dp. collapse shrinks from the current measured height and ends GONE; expand measures the
 * content height, starts visible at height 0, grows, and ends at WRAP_CONTENT.
 */
package fr.synonia.nrj.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;

public class LayoutAnimationUtils {
    public static void collapse(final ViewGroup container) {
        // Only direct children are checked; EditTexts nested deeper keep their text.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                final EditText editText = (EditText) child;
                editText.setText("");
            }
        }

        // The height from the last measure pass is captured once, so every frame shrinks from the
        // same start.
        final int startHeight = container.getMeasuredHeight();
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view rather than setting height 0; the height param
                // keeps the value of the previous frame.
                if (interpolatedTime == 1f) {
                    container.setVisibility(View.GONE);
                } else {
                    // For example, startHeight 300 at time 0.25 gives 300 - 75 = 225.
                    container.getLayoutParams().height = startHeight - (int) (startHeight * interpolatedTime);
                    container.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Declares that the animation resizes the view.
                return true;
            }
        };

        // Pixels divided by density give dp, so 300 px at density 2 lasts 150 ms; a height of 0
        // gives a zero-length animation.
        animation.setDuration((int) (startHeight / container.getContext().getResources().getDisplayMetrics().density));
        container.startAnimation(animation);
    }

    public static void expand(final ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof EditText) {
                final EditText editText = (EditText) child;
                editText.setText("");
            }
        }

        // The width the parent gives its content; before the parent's layout it is 0 and the
        // content is measured at its own width.
        View parent = (View) container.getParent();
        // The parent is cast to View, and its padding is subtracted to get the width available to
        // the container.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        container.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The natural height of the content at that width becomes the animation target.
        final int targetHeight = container.getMeasuredHeight();

        // Height is set to 0 before the view becomes visible, so it does not show at full height
        // before the first frame.
        container.getLayoutParams().height = 0;
        container.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, target 400 at time 0.5 gives 200; the last frame switches to
                // WRAP_CONTENT so later content changes resize the container.
                container.getLayoutParams().height = interpolatedTime == 1f ?
                        ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                container.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Same rule as collapse: target height in dp gives milliseconds.
        animation.setDuration((int) (targetHeight / container.getContext().getResources().getDisplayMetrics().density));
        container.startAnimation(animation);
    }
}
