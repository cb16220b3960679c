package auto

import android.content.Context
import android.content.res.XmlResourceParser
import android.os.Process
import androidx.annotation.XmlRes
import org.xmlpull.v1.XmlPullParser

/**
 * Tells which apps may browse the audio service: this app, the system, and the packages listed
 * in the xml resource given at construction (`<caller package-name="..."/>`).
 */
class WallWebradioKt(context: Context, @XmlRes xmlResId: Int) {

    private val allowedPackages: Set<String> = readAllowedPackages(context.resources.getXml(xmlResId))

    fun isKnownCaller(callingPackage: String, callingUid: Int): Boolean =
        callingUid == Process.myUid() || callingUid == Process.SYSTEM_UID || callingPackage in allowedPackages

    private fun readAllowedPackages(parser: XmlResourceParser): Set<String> {
        val packages = mutableSetOf<String>()
        parser.use {
            while (it.next() != XmlPullParser.END_DOCUMENT) {
                if (it.eventType == XmlPullParser.START_TAG && it.name == "caller") {
                    it.getAttributeValue(null, "package-name")?.let(packages::add)
                }
            }
        }
        return packages
    }
}
