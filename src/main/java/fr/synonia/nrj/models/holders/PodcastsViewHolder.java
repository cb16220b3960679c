/*
 * Holds a podcasts row's artwork and unread-count views, found once by id in the given view
 * through the imported resource class rather than this package's R.
 */
package fr.synonia.nrj.models.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fr.zenrevan.cheriefm.R;

public class PodcastsViewHolder {

    public ImageView podcastsImageView;
    public TextView podcastsNumUnreadTextView;

    public PodcastsViewHolder(View view) {
        podcastsImageView = (ImageView) view.findViewById(R.id.podcastsImageView);
        podcastsNumUnreadTextView = (TextView) view.findViewById(R.id.podcastsNumUnreadTextView);
    }
}
