// Cases of SectionActionCallback that nothing in the app constructs; they call Zipline's bridge
// internals (case 6: app.cash.zipline.internal.bridge, decodeResult) and Compose runtime's
// composition stack-trace internals (case 7: androidx.compose.runtime tooling, buildTrace) that
// have no public equivalent. The branches are moved here as they stood in
// SectionActionCallback.invoke's `when (kind)`, with the imports only they used; the build skips
// this file (README's left-out list).
package app.renderable

import I0.buildTrace
import t0.S1_2
import t0.b_2
import t3.K_2
import t3.X_2
import u0.P

        6 -> {
            ((capturedParam1 as K_2).c.r.decodeResultOrCallback(
                capturedParam2 as X_2,
                capturedParam3 as String
            ))
        }
        7 -> {
            // The seek is optional and always runs before the trace is built from the same source.
            val seekPosition = capturedParam1 as b_2?
            val traceSource = capturedParam2 as S1_2
            if (seekPosition != null) {
                traceSource.seek(seekPosition)
            }
            val traceEntries = buildTrace(traceSource)
            val primary = traceEntries.firstOrNull()?.b
            val stack = (capturedParam3 as P).buildStackTrace(primary)
            (if (primary != null && stack.isNotEmpty()) {
                stack.dropLast(1) + stack.last().copy(b = primary)
            } else {
                stack
            }) + traceEntries
        }
