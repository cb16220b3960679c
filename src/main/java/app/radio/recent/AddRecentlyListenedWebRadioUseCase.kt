/*
 * Writes the recently listened web radio list to storage. It either moves one played radio to the
 * front or replaces the whole list with the API's radios. Both paths remove duplicate ids and keep
 * at most MAX_ITEMS entries.
 */
package app.radio.recent

import fr.zenrevan.nrjnetwork.model.WebRadio
import storage.RecentlyListenedWebRadioRepository

class AddRecentlyListenedWebRadioUseCase(
    private val repository: RecentlyListenedWebRadioRepository
) {
    // Moves the radio to the front of the list, keeping at most MAX_ITEMS entries.
    operator fun invoke(webRadio: WebRadio) {
        val items = repository.items.toMutableList()
        items.removeAll { it.id == webRadio.id }
        items.add(0, webRadio)
        repository.items = items.take(MAX_ITEMS)
    }

    fun setApiWebRadios(apiWebRadios: List<WebRadio>) {
        // distinctBy keeps the first radio seen for each id, so the API order decides which
        // duplicate stays.
        val unique = apiWebRadios.distinctBy { it.id }
        repository.items = unique.take(MAX_ITEMS)
    }

    companion object {
        const val MAX_ITEMS = 20
    }
}
