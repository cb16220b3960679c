/*
 * Measures as a square, optionally capped by a maxSide dimension read from XML or the default
 * style. The constructors that take attributes read maxSide through readAttributes. onMeasure
 * picks one side from the incoming specs, clamps it to the cap, and hands RelativeLayout the same
 * EXACTLY spec for both axes.
 */
package fr.synonia.nrj.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import fr.synonia.nrj.R;

public class SquareRelativeLayout extends RelativeLayout {
    /**
     * -1 means no cap; the one-argument constructor reads no attributes, so it always keeps this
     * value.
     */
    private float maxSide = -1;

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no explicit default style, the theme attribute SquareRelativeLayoutStyle supplies
        // defaults for maxSide.
        readAttributes(context, attrs, R.attr.SquareRelativeLayoutStyle);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout, defStyle, 0);

        // When the attribute is absent, the current value (-1) is kept, so the layout stays
        // uncapped.
        maxSide = a.getDimension(R.styleable.SquareRelativeLayout_maxSide, maxSide);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Side of the square: the exact width if given, otherwise the smaller usable dimension
        int size;
        // Because && binds tighter than ||, width wins when it is exact and positive, or when
        // height is not a positive exact size and width is smaller. For example, width AT_MOST 300
        // with height AT_MOST 500 gives 300, and width EXACTLY 0 with height EXACTLY 400 gives
        // 400.
        if ((widthMode == MeasureSpec.EXACTLY && widthSize > 0)
                || (heightMode != MeasureSpec.EXACTLY || heightSize <= 0) && widthSize < heightSize) {
            size = widthSize;
        } else {
            size = heightSize;
        }

        if (maxSide != -1) {
            // The float cap is truncated by the cast, so maxSide 200.7 px against size 300 gives
            // 200.
            size = (int) Math.min(maxSide, size);
        }

        final int finalMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);

        // Passing one spec for both axes makes RelativeLayout lay out its children in a size ×
        // size box.
        super.onMeasure(finalMeasureSpec, finalMeasureSpec);
    }
}
