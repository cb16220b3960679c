package fr.synonia.nrj.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A song played on a radio, in the playlist it belongs to, with the time it was updated (ts).
 */
public class Metadata {
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("artist") private String artistName;
    @Expose @SerializedName("cover") private String coverImage;
    @Expose @SerializedName("playlist_id") private Integer playlistId;
    @Expose @SerializedName("ts") private Long ts;
    /** The stream's own title of the song (ICY), when the player has one. */
    private String sg;

    public String getTitle() { return title; }
    public String getArtistName() { return artistName; }
    public String getCoverImage() { return coverImage; }
    public Integer getPlaylistId() { return playlistId; }
    public Long getTs() { return ts; }
    public String getSg() { return sg; }
    public void setSg(String sg) { this.sg = sg; }
}
