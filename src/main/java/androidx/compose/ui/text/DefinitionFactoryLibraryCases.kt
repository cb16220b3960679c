// Case 3 of DefinitionFactory (androidx/compose/ui/text/DefinitionFactory.kt), moved here as it
// stood: nothing in the app builds it with this id, and it calls the video player SDK's internal
// o_2 (com/**), which has no public equivalent. Left out of the build (README).
package androidx.compose.ui.text

import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.core.L.o_2

      3 -> o_2.b(receiver as MediaType,
          argument as List<*>)
