/*
 * Gson fills the public fields from the backend's JSON, and the getters return them unchanged.
 */
package fr.synonia.nrj.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The live video event: its promo, start and end dates (as the backend writes them) and its
 * stream.
 */
public class LiveVideo {
    @Expose @SerializedName("name") public String name;
    @Expose @SerializedName("claim") public String claim;
    @Expose @SerializedName("promo_text") public String promoText;
    @Expose @SerializedName("url") public String urlString;
    /**
     * The three dates stay raw strings, and nothing here parses them. Format and time-zone
     * handling fall to whatever code reads them.
     */
    @Expose @SerializedName("promo_start_date") public String promoStartDateString;
    @Expose @SerializedName("start_date") public String startDateString;
    @Expose @SerializedName("end_date") public String endDateString;
    /**
     * dmp has no getter, so callers read the field itself.
     */
    @Expose @SerializedName("dmp") public Dmp dmp;

    public String getName() { return name; }
    public String getClaim() { return claim; }
    public String getPromoText() { return promoText; }
    public String getUrlString() { return urlString; }
    public String getPromoStartDateString() { return promoStartDateString; }
    public String getStartDateString() { return startDateString; }
    public String getEndDateString() { return endDateString; }
}
