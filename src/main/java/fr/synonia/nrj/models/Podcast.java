/*
 * Gson maps the show and its episodes from the backend, and Parcelable carries it between screens
 * together with readedEpisodes, which the JSON never sets. resetReadedEpisodes, addReadEpisode and
 * setReadedEpisode change only that counter.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A podcast show; readedEpisodes counts the episodes the user has heard of its items_count.
 */
public class Podcast implements Parcelable {
    @Expose @SerializedName("id") private int id;
    @Expose @SerializedName("title") private String title;
    @Expose @SerializedName("picture") private String picture;
    @Expose @SerializedName("banner") private String banner;
    @Expose @SerializedName("link") private String link;
    @Expose @SerializedName("status") private boolean status;
    /**
     * Unlike the int id, this is a nullable Integer, so an absent count stays null instead of
     * becoming 0.
     */
    @Expose @SerializedName("items_count") public Integer items_count;
    @Expose @SerializedName("episodes") private ArrayList<PodcastEpisode> episodes = new ArrayList<>();
    /**
     * The field is not exposed to Gson, so it is 0 after parsing and keeps a value only through
     * the Parcel or the setters.
     */
    private int readedEpisodes;

    public Podcast() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them. A Parcel has no field names, so
     * both sides must change together.
     */
    protected Podcast(Parcel in) {
        id = in.readInt();
        title = in.readString();
        picture = in.readString();
        banner = in.readString();
        link = in.readString();
        // The boolean travels as one byte, and any non-zero byte reads back as true.
        status = in.readByte() != 0;
        // readValue pairs with writeValue, which tags the value's type, so a null items_count
        // comes back null.
        items_count = (Integer) in.readValue(Integer.class.getClassLoader());
        // Rebuilds each episode through PodcastEpisode.CREATOR. A null list written by
        // writeTypedList reads back as null, not as an empty list.
        episodes = in.createTypedArrayList(PodcastEpisode.CREATOR);
        readedEpisodes = in.readInt();
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getPicture() { return picture; }
    public void setPicture(String picture) { this.picture = picture; }
    public String getBanner() { return banner; }
    public String getLink() { return link; }
    public boolean getStatus() { return status; }
    public ArrayList<PodcastEpisode> getEpisodes() { return episodes; }
    public void setEpisodes(ArrayList<PodcastEpisode> episodes) { this.episodes = episodes; }
    public int getReadedEpisodes() { return readedEpisodes; }
    public void setReadedEpisode(int readedEpisodes) { this.readedEpisodes = readedEpisodes; }

    public void resetReadedEpisodes() {
        readedEpisodes = 0;
    }

    public void addReadEpisode() {
        readedEpisodes++;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(picture);
        dest.writeString(banner);
        dest.writeString(link);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeValue(items_count);
        dest.writeTypedList(episodes);
        dest.writeInt(readedEpisodes);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Podcast> CREATOR = new Creator<Podcast>() {
        @Override
        public Podcast createFromParcel(Parcel in) { return new Podcast(in); }

        @Override
        public Podcast[] newArray(int size) { return new Podcast[size]; }
    };
}
