package fr.synonia.nrj.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * What a radio plays now and played before, newest first; updateTM is the time of the newest.
 */
public class Playlist {
    @Expose @SerializedName("id") private Integer id;
    @Expose @SerializedName("metadatas") private ArrayList<Metadata> metadatas = new ArrayList<>();
    private long updateTM;

    public static Playlist newInstance(Integer id) {
        Playlist playlist = new Playlist();
        playlist.id = id;
        return playlist;
    }

    public Integer getId() { return id; }
    public ArrayList<Metadata> getMetadatas() { return metadatas; }
    public long getUpdateTM() { return updateTM; }
    public void setUpdateTM(long updateTM) { this.updateTM = updateTM; }

    /** The song playing now, or null while the playlist is empty. */
    public Metadata getCurrentMetadata() {
        return metadatas == null || metadatas.isEmpty() ? null : metadatas.get(0);
    }
}
