/*
 * Plain holder, not tied to RecyclerView, that finds a listening row's root layout, title, artist,
 * next-item text and artwork once by id, so callers can keep and reuse the references.
 */
package fr.synonia.nrj.models.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.synonia.nrj.R;

public class ListeningViewHolder {

    public LinearLayout listeningRootView;
    public TextView titleTextView;
    public TextView artistTextView;
    public TextView nextTextView;
    public ImageView radioImageView;
    public View overlay;

    public ListeningViewHolder(View view) {
        listeningRootView = (LinearLayout) view.findViewById(R.id.listeningRootView);
        // These ids come from resource classes other than this package's R, and findViewById
        // yields null for an id absent from the layout.
        titleTextView = (TextView) view.findViewById(butterknife.R.id.title);
        artistTextView = (TextView) view.findViewById(fr.zenrevan.cheriefm.R.id.artist);
        nextTextView = (TextView) view.findViewById(fr.zenrevan.cheriefm.R.id.next);
        radioImageView = (ImageView) view.findViewById(fr.zenrevan.cheriefm.R.id.listeningMusicImageView);
    }
}
