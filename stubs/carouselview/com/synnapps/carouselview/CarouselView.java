// Stand-in for com.synnapps:carouselview (not served): the CarouselView the older podcast list's
// header (GeoPodcastViewHolder) fills. It shows the page the view listener makes for the current
// position and hands a tap on it to the image click listener; no swiping or auto-scroll.
package com.synnapps.carouselview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CarouselView extends FrameLayout {

    private int pageCount;
    private int currentItem;
    private ViewListener viewListener;
    private ImageClickListener imageClickListener;

    public CarouselView(Context context) {
        super(context);
    }

    public CarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        currentItem = 0;
        showPage();
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
        showPage();
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    private void showPage() {
        removeAllViews();
        if (viewListener == null || currentItem >= pageCount) {
            return;
        }
        final int position = currentItem;
        View page = viewListener.setViewForPosition(position);
        if (page != null) {
            page.setOnClickListener(v -> {
                if (imageClickListener != null) {
                    imageClickListener.onClick(position);
                }
            });
            addView(page);
        }
    }
}
