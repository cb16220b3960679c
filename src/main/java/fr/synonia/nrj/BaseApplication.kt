package fr.synonia.nrj

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import androidx.preference.PreferenceManager
import com.squareup.otto.Bus
import fr.synonia.nrj.models.AppInfos
import fr.synonia.nrj.models.GeoWebRadios
import fr.synonia.nrj.models.LiveVideo
import fr.synonia.nrj.models.Mood
import fr.synonia.nrj.models.Setup
import fr.synonia.nrj.models.WebRadios

/**
 * The legacy generation's application: it keeps the application context, the event bus and the
 * content the backend gave (setup, web radios, moods, app infos, live video) for its screens,
 * services and receivers, reached through the companion.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        appContext = applicationContext
    }

    companion object {
        private var appContext: Context? = null
        private val bus: Bus by lazy { Bus() }
        private var appInfos: AppInfos? = null
        private var setup: Setup? = null
        private var mood: Mood? = null
        private var geoWebRadio: GeoWebRadios? = null
        private var currentSg: String? = null

        /** The web radios of the setup by id, in the setup's order. */
        @JvmStatic
        var webRadios: LinkedHashMap<Int, WebRadios> = LinkedHashMap()

        @JvmStatic
        var liveVideo: LiveVideo? = null

        /** The brand's own radio, the one the premium id names. */
        @JvmStatic
        var premium: WebRadios? = null
            @JvmName("premiumRadio") get
            @JvmName("premiumRadio") set

        /** The colour of the radio on screen, or the brand's colour. */
        @JvmStatic
        var currentColor: Int = 0
            @JvmName("currentColorValue") get() = if (field != 0) field else getDefaultColor()
            @JvmName("currentColorValue") set

        @JvmStatic
        var mixtapesAsyncTasks: HashMap<String, AsyncTask<*, *, *>> = HashMap()

        @JvmStatic
        var latitude: Double = -1.0

        @JvmStatic
        var longitude: Double = -1.0

        @JvmStatic
        var genreId: String? = null

        @JvmStatic
        var genreTitle: String? = null

        /** The marketing form's address, once the app infos offer one. */
        private var form: String? = null

        @JvmStatic
        fun getForm(): String? = form

        @JvmStatic
        fun setForm(form: String?) {
            this.form = form
        }

        @JvmStatic
        var advertisingID: String? = null

        val context: Context?
            @JvmName("context") get() = appContext

        @JvmStatic
        fun getContext(): Context? = appContext

        val eventBus: Bus?
            @JvmName("eventBus") get() = bus

        @JvmStatic
        fun getEventBus(): Bus? = bus

        val infos: AppInfos?
            @JvmName("infos") get() = appInfos

        @JvmStatic
        fun getInfos(): AppInfos? = appInfos

        @JvmStatic
        fun setInfos(infos: AppInfos?) {
            appInfos = infos
        }

        @JvmStatic
        fun getPremium(): WebRadios? = premium

        @JvmStatic
        fun getCurrentColor(): Int = currentColor

        @JvmStatic
        fun getDefaultColor(): Int = appContext?.let { androidx.core.content.ContextCompat.getColor(it, R.color.primary) } ?: Color.RED

        @JvmStatic
        fun setSetup(setup: Setup?) {
            this.setup = setup
        }

        @JvmStatic
        fun getMood(): Mood? = mood

        @JvmStatic
        fun setMoods(mood: Mood?) {
            this.mood = mood
        }

        @JvmStatic
        fun getGeoWebRadio(): GeoWebRadios? = geoWebRadio

        @JvmStatic
        fun setGeoWebRadio(geoWebRadio: GeoWebRadios?) {
            this.geoWebRadio = geoWebRadio
        }

        @JvmStatic
        fun getCurrentSg(): String? = currentSg

        @JvmStatic
        fun setCurrentSg(currentSg: String?) {
            this.currentSg = currentSg
        }

        @JvmStatic
        fun getRadioById(id: Int): WebRadios? = webRadios[id]

        @JvmStatic
        fun getAllWebRadios(): ArrayList<WebRadios> = ArrayList(webRadios.values)

        /** A radio logo's address, under the setup's pictures address. */
        @JvmStatic
        fun getRadioPicsurl(logo: String?): String = (setup?.radioPicsUrl ?: "") + (logo ?: "")

        /** A song cover's address, under the setup's covers address. */
        @JvmStatic
        fun getSongPicsUrl(cover: String?): String = (setup?.songPicsUrl ?: "") + (cover ?: "")

        /** Ads show in this generation; nothing it receives turns them off. */
        @JvmStatic
        fun isPubEnabled(): Boolean = true

        /** The user's consent string as the consent tool stored it (IAB TCF), or null. */
        @JvmStatic
        fun getConsentString(): String? = appContext?.let {
            PreferenceManager.getDefaultSharedPreferences(it).getString("IABTCF_TCString", null)
        }
    }
}
