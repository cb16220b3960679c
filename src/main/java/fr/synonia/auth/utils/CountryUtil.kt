package fr.synonia.auth.utils

import android.content.Context
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Provide tools about countries
 */
internal object CountryUtil {

    /**
     * Get a list of countries
     * @return The countries as a list of string
     */
    fun getCountries(): ArrayList<String> {
        val countries: ArrayList<String> = ArrayList()
        val locales = Locale.getAvailableLocales()

        for (locale in locales) {
            val country = locale.displayCountry
            // Locales without a region give an empty displayCountry, and many locales share one
            // country, so blanks and repeats are dropped.
            if (country.trim { it <= ' ' }.isNotEmpty() && !countries.contains(country))
                countries.add(country)
        }

        // Sorted in plain String order, not locale collation.
        countries.sort()
        return countries
    }

    /**
     * Get the locale phone country
     * @param context The context
     * @return the locale country
     */
    fun getLocalePhoneCountry(context: Context): String {
        // Only the first locale of the current configuration is used.
        val currentLocale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        return currentLocale!!.displayCountry
    }

    /**
     * Get ISO3 code of the given country name
     * @param countryName The country name
     * @return The ISO3 code of the country name
     */
    fun getCountryISO3(countryName: String): String? {
        val locales = Locale.getAvailableLocales()
        for (locale in locales) {
            // Matches on the display name in the current default locale, so the name must come
            // from getCountries under that same locale.
            if (locale.displayCountry == countryName) {
                try {
                    // isO3Country throws when a locale has no three-letter code; such locales are
                    // skipped.
                    return locale.isO3Country
                } catch (e: Exception) {
                }
            }
        }
        return null
    }

    /**
     * Get country name
     * @param code ISO3 code
     * @return The country name
     */
    fun getCountryName(code: String): String? {
        val locales = Locale.getAvailableLocales()
        for (locale in locales) {
            try {
                if (locale.isO3Country == code) {
                    return locale.displayCountry
                }
            } catch (e: Exception) {
            }
        }
        // An unknown code is returned unchanged, never null.
        return code
    }
}
