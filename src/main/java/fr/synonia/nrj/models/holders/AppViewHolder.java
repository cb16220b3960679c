/*
 * RecyclerView row holder that finds the app icon ImageView once at construction, so each rebind
 * reuses the reference instead of searching again.
 */
package fr.synonia.nrj.models.holders;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import fr.synonia.nrj.R;

public class AppViewHolder extends RecyclerView.ViewHolder {

    public ImageView appIconImageView;

    public AppViewHolder(View view) {
        super(view);
        appIconImageView = (ImageView) view.findViewById(R.id.appIconImageView);
    }
}
