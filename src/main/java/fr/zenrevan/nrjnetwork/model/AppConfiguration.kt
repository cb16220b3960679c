/*
 * Holds the app configuration that Gson builds from JSON, and flattens it into a Parcel by hand.
 * writeToParcel writes the brand reference first, then each list as its size followed by its
 * elements, then a 0/1 marker with the feature flags after it only when they are present.
 * CREATOR.createFromParcel reads the values back in exactly that sequence, so any change to one
 * side must be matched on the other.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppConfiguration(
    @SerializedName("app_brand") val appBrand: ContentRef,
    @SerializedName("brands") val brands: List<Brand>,
    @SerializedName("webview_settings") val webViewSettings: List<AppSettingsWebview>,
    @SerializedName("feature_flags") val featureFlags: AppFeatureFlags?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        appBrand.writeToParcel(parcel, flags)
        // Lists are written as their size followed by each element
        parcel.writeInt(brands.size)
        for (brand in brands) {
            brand.writeToParcel(parcel, flags)
        }
        parcel.writeInt(webViewSettings.size)
        for (webViewSetting in webViewSettings) {
            webViewSetting.writeToParcel(parcel, flags)
        }
        // The marker lets the reader tell absent flags from present ones: null writes a single 0,
        // otherwise a 1 comes before the flag values.
        if (featureFlags == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            featureFlags.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppConfiguration> {
            override fun createFromParcel(parcel: Parcel): AppConfiguration {
                val appBrand = ContentRef.CREATOR.createFromParcel(parcel)
                val brandCount = parcel.readInt()
                // The capacity comes from the count written earlier; a count of 0 gives an empty
                // list and skips the loop.
                val brands = ArrayList<Brand>(brandCount)
                for (i in 0 until brandCount) {
                    brands.add(Brand.CREATOR.createFromParcel(parcel))
                }
                val webViewSettingCount = parcel.readInt()
                val webViewSettings = ArrayList<AppSettingsWebview>(webViewSettingCount)
                for (i in 0 until webViewSettingCount) {
                    webViewSettings.add(AppSettingsWebview.CREATOR.createFromParcel(parcel))
                }
                // Reading 0 means writeToParcel saw null, so no flag values follow in the parcel.
                val featureFlags =
                    if (parcel.readInt() == 0) null else AppFeatureFlags.CREATOR.createFromParcel(parcel)
                return AppConfiguration(appBrand, brands, webViewSettings, featureFlags)
            }

            override fun newArray(size: Int): Array<AppConfiguration?> = arrayOfNulls(size)
        }
    }
}
