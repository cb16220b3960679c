/*
 * Gson reads terms by label, url and xiti_tag, and Parcelable passes them between screens. The
 * no-argument constructor and the setters let code build a term by hand.
 */
package fr.synonia.nrj.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A line of the settings' terms: a label, the page it opens and its analytics tag.
 */
public class Term implements Parcelable {
    @Expose @SerializedName("label") private String label;
    @Expose @SerializedName("url") private String url;
    @Expose @SerializedName("xiti_tag") private String xitiTag;

    public Term() {
    }

    /**
     * Reads label, url and xitiTag in the order writeToParcel writes them, and a null string
     * round-trips as null.
     */
    protected Term(Parcel in) {
        label = in.readString();
        url = in.readString();
        xitiTag = in.readString();
    }

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getXitiTag() { return xitiTag; }
    public void setXitiTag(String xitiTag) { this.xitiTag = xitiTag; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeString(url);
        dest.writeString(xitiTag);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Terms, one at a time or as arrays
     * through newArray.
     */
    public static final Creator<Term> CREATOR = new Creator<Term>() {
        @Override
        public Term createFromParcel(Parcel in) { return new Term(in); }

        @Override
        public Term[] newArray(int size) { return new Term[size]; }
    };
}
