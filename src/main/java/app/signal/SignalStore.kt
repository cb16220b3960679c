package app.signal

import java.util.concurrent.ConcurrentHashMap

/** Named long values (times, counts) that the app's callbacks record, the last one per name. */
class SignalStore {
    private val values = ConcurrentHashMap<String, Long>()

    fun put(key: String, value: Long) {
        values[key] = value
    }
}
