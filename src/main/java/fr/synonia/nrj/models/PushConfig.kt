/*
 * Groups device and app details into one immutable record; every field is a required String except
 * the GPS latitude and longitude, which are Doubles.
 */
package fr.synonia.nrj.models

data class PushConfig(
    val device_tokenid: String,
    val app_id : String,
    val app_version: String,
    val device_auth_geoloc: String,
    val device_auth_notif: String,
    val device_brand: String,
    val device_city: String,
    val device_connection: String,
    val device_country: String,
    val device_gps_lat: Double,
    val device_gps_lon: Double,
    val device_lang: String,
    val device_model: String,
    val device_os_version_name: String,
    val device_os_version_number: String,
    val last_open: String
)
