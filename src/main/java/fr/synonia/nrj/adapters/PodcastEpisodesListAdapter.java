package fr.synonia.nrj.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import fr.synonia.nrj.models.Podcast;
import fr.synonia.nrj.models.PodcastEpisode;
import fr.synonia.nrj.utils.SharedUtils;

/**
 * A podcast's episodes, one title and date a row; the selected (playing) episode is drawn bold and
 * an episode the user has heard is dimmed. Taps and long presses go to the listeners with the row's
 * position.
 */
public class PodcastEpisodesListAdapter extends RecyclerView.Adapter<PodcastEpisodesListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int position);
    }

    private final Context context;
    private final Podcast podcast;
    private final ArrayList<PodcastEpisode> episodes = new ArrayList<>();
    private PodcastEpisode selectedEpisode;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public PodcastEpisodesListAdapter(Context context, Podcast podcast) {
        this.context = context;
        this.podcast = podcast;
    }

    public void clear() {
        episodes.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<PodcastEpisode> items) {
        episodes.addAll(items);
        notifyDataSetChanged();
    }

    public PodcastEpisode getItem(int position) {
        return episodes.get(position);
    }

    public void updateSelectedEpisode(PodcastEpisode episode) {
        selectedEpisode = episode;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** The podcast's picture made soft, for the header's background: shrunk to an eighth and drawn back up. */
    public static Bitmap blur(Context context, Bitmap image) {
        int width = Math.max(1, image.getWidth() / 8);
        int height = Math.max(1, image.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(image, width, height, true);
        return Bitmap.createScaledBitmap(small, image.getWidth(), image.getHeight(), true);
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PodcastEpisode episode = episodes.get(position);
        holder.title.setText(episode.getTitle());
        holder.date.setText(episode.getPublicationDate());
        holder.title.setTypeface(null, episode.equals(selectedEpisode) ? Typeface.BOLD : Typeface.NORMAL);
        boolean read = SharedUtils.getInstance(context).getReadPodcasts().contains(episode.getUrl());
        holder.itemView.setAlpha(read ? 0.5f : 1f);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) onItemClickListener.onItemClick(v, holder.getAdapterPosition());
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener != null) onItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
            return true;
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(android.R.id.text1);
            date = itemView.findViewById(android.R.id.text2);
        }
    }
}
