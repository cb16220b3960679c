// Stand-in for com.synnapps:carouselview (not served): makes the view of a carousel page.
package com.synnapps.carouselview;

import android.view.View;

public interface ViewListener {
    View setViewForPosition(int position);
}
