/*
 * Gson fills only the exposed fields; the geo fields and urls change only through their setters.
 * The radio also crosses screens through a Parcel, and clone returns a field-by-field copy.
 */
package fr.synonia.nrj.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A web radio of the wall, with its streams; the geo fields hold the local variant of the radio
 * when the user's position gives one (geoId -1: none).
 */
public class WebRadios extends Media implements Cloneable, Parcelable {
    /**
     * The id is a nullable Integer, so an absent id stays null instead of becoming 0.
     */
    @Expose @SerializedName("id") private Integer radioId;
    @Expose @SerializedName("name") private String name;
    @Expose @SerializedName("claim") private String claim;
    @Expose @SerializedName("logo") private String logo;
    @Expose @SerializedName("logo_hd") private String logoHD;
    /**
     * The colour text is kept as the JSON gives it, and only getColor turns it into an int.
     */
    @Expose @SerializedName("color") private String colorString;
    @Expose @SerializedName("premium") private boolean premium;
    @Expose @SerializedName("url_64k_aac") private String url64kAac;
    @Expose @SerializedName("url_128k_mp3") private String url128kMp3;
    @Expose @SerializedName("url_hd_aac") private String urlHdAac;
    /**
     * These lists start empty, but the Parcel constructor replaces them with whatever was written,
     * null included.
     */
    @Expose @SerializedName("next_aac_urls") private ArrayList<String> nextAACURLs = new ArrayList<>();
    @Expose @SerializedName("next_mp3_urls") private ArrayList<String> nextMP3URLs = new ArrayList<>();
    @Expose @SerializedName("awparams") private String awparams;
    /**
     * -1 means no local variant, and the Parcel keeps that value across screens.
     */
    private int geoId = -1;
    private String geoClaim;
    private String geoRegion;
    private String geoUrl64kAac;
    private String geoUrl128kMp3;
    private String geoUrlHdAac;
    /**
     * The list is neither exposed to Gson nor written to the Parcel, so it is null after parsing
     * or unparceling until setUrls runs.
     */
    private ArrayList<PlayingItem> urls;

    public Integer getRadioId() { return radioId; }
    public void setRadioId(Integer radioId) { this.radioId = radioId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getClaim() { return claim; }
    public String getLogo() { return logo; }
    public void setLogo(String logo) { this.logo = logo; }
    public String getLogoHD() { return logoHD; }
    public void setLogoHD(String logoHD) { this.logoHD = logoHD; }
    public String getColorString() { return colorString; }
    public boolean isPremium() { return premium; }
    public void setPremium(boolean premium) { this.premium = premium; }
    public String getUrl64kAac() { return url64kAac; }
    public void setUrl64kAac(String url64kAac) { this.url64kAac = url64kAac; }
    public String getUrl128kMp3() { return url128kMp3; }
    public void setUrl128kMp3(String url128kMp3) { this.url128kMp3 = url128kMp3; }
    public String getUrlHdAac() { return urlHdAac; }
    public void setUrlHdAac(String urlHdAac) { this.urlHdAac = urlHdAac; }
    public ArrayList<String> getNextAACURLs() { return nextAACURLs; }
    public ArrayList<String> getNextMP3URLs() { return nextMP3URLs; }
    public String getAwparams() { return awparams; }
    public int getGeoId() { return geoId; }
    public void setGeoId(int geoId) { this.geoId = geoId; }
    public String getGeoClaim() { return geoClaim; }
    public void setGeoClaim(String geoClaim) { this.geoClaim = geoClaim; }
    public String getGeoRegion() { return geoRegion; }
    public void setGeoRegion(String geoRegion) { this.geoRegion = geoRegion; }
    public String getGeoUrl64kAac() { return geoUrl64kAac; }
    public void setGeoUrl64kAac(String geoUrl64kAac) { this.geoUrl64kAac = geoUrl64kAac; }
    public String getGeoUrl128kMp3() { return geoUrl128kMp3; }
    public void setGeoUrl128kMp3(String geoUrl128kMp3) { this.geoUrl128kMp3 = geoUrl128kMp3; }
    public String getGeoUrlHdAac() { return geoUrlHdAac; }
    public void setGeoUrlHdAac(String geoUrlHdAac) { this.geoUrlHdAac = geoUrlHdAac; }
    public ArrayList<PlayingItem> getUrls() { return urls; }
    public void setUrls(ArrayList<PlayingItem> urls) { this.urls = urls; }

    /** The radio's colour, or -1 when it has none or an unreadable one. */
    public int getColor() {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws a RuntimeException on null
        // or unknown text. For example, "#FF0000" gives -65536, while "#FFFFFF" gives -1, the same
        // value as the fallback.
        try {
            return Color.parseColor(colorString);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Whether the radio has an HD stream. */
    public boolean hasHD() {
        // An empty HD URL counts as none, the same as null.
        return urlHdAac != null && !urlHdAac.isEmpty();
    }

    /** Whether the radio's name holds the query, whatever the case (the wall's search). */
    public boolean match(String query) {
        // Both sides are lower-cased, so "hit" matches "Pop Hits". A null name or query gives
        // false, and an empty query matches every named radio.
        return name != null && query != null && name.toLowerCase().contains(query.toLowerCase());
    }

    /**
     * Object.clone copies each field reference, so the copy shares the next-URL lists and urls
     * with this radio; changing a list through one changes the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Gson calls a no-argument constructor when one exists, so the initialisers run: geoId starts
     * at -1 and both next-URL lists start empty.
     */
    public WebRadios() {
    }

    /** A radio handed between screens (the wall's "RADIO" result); its stream list is rebuilt by the player. */
    protected WebRadios(Parcel in) {
        // readValue pairs with writeValue below, so a null radioId stays null.
        radioId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        claim = in.readString();
        logo = in.readString();
        logoHD = in.readString();
        colorString = in.readString();
        premium = in.readByte() != 0;
        url64kAac = in.readString();
        url128kMp3 = in.readString();
        urlHdAac = in.readString();
        // createStringArrayList pairs with writeStringList, so a null list reads back as null.
        nextAACURLs = in.createStringArrayList();
        nextMP3URLs = in.createStringArrayList();
        awparams = in.readString();
        geoId = in.readInt();
        geoClaim = in.readString();
        geoRegion = in.readString();
        geoUrl64kAac = in.readString();
        geoUrl128kMp3 = in.readString();
        geoUrlHdAac = in.readString();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, so a new field must go at
     * the same place on both sides. urls is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(radioId);
        dest.writeString(name);
        dest.writeString(claim);
        dest.writeString(logo);
        dest.writeString(logoHD);
        dest.writeString(colorString);
        dest.writeByte((byte) (premium ? 1 : 0));
        dest.writeString(url64kAac);
        dest.writeString(url128kMp3);
        dest.writeString(urlHdAac);
        dest.writeStringList(nextAACURLs);
        dest.writeStringList(nextMP3URLs);
        dest.writeString(awparams);
        dest.writeInt(geoId);
        dest.writeString(geoClaim);
        dest.writeString(geoRegion);
        dest.writeString(geoUrl64kAac);
        dest.writeString(geoUrl128kMp3);
        dest.writeString(geoUrlHdAac);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild radios from a Parcel.
     */
    public static final Creator<WebRadios> CREATOR = new Creator<WebRadios>() {
        @Override
        public WebRadios createFromParcel(Parcel in) {
            return new WebRadios(in);
        }

        @Override
        public WebRadios[] newArray(int size) {
            return new WebRadios[size];
        }
    };
}
