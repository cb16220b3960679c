// Stand-in for com.synnapps:carouselview (not served): a tap on a carousel page.
package com.synnapps.carouselview;

public interface ImageClickListener {
    void onClick(int position);
}
