package download

import java.io.File

/** Reads the JSON files a download leaves on the device. */
object FetchXmlContinuation {
    fun loadJsonFile(file: File): String = file.readText()
}
