package app.alarm2

import app.cast.PlayerSourceManager
import fr.zenrevan.nrjnetwork.model.WebRadio
import org.koin.java.KoinJavaComponent

/** True when this radio is the one the player's queue was built for. */
val WebRadio.isRadioPlaying: Boolean
    get() = KoinJavaComponent.get<PlayerSourceManager>(PlayerSourceManager::class.java).currentWebRadio.value?.id == id
