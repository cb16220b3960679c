// Cases of DispatchLambda that nothing in the app constructs; they call library internals that have
// no public equivalent: Compose runtime-saveable's SaveableStateHolderImpl (case 2: its private
// saved states and registries) and kotlinx.coroutines' ThreadState (case 12: its private slots).
// The branches are moved here as they stood in DispatchLambda.invoke's `when (`$id`)`, with the
// imports only they used; the build skips this file (README's left-out list).
package app.ui

import kotlinx.coroutines.internal.ThreadState
import androidx.compose.runtime.saveable.SaveableStateHolderImpl

  override operator fun invoke(p1: Any?, p2: Any?): Any? = when (`$id`) {
      2 -> {
          // Saves every registry; registries with nothing to save drop their entry.
          val holder = p2 as SaveableStateHolderImpl
          val map = holder.savedStates
          holder.registries.forEach { key, registry ->
              val savedData = registry.performSave()
              // An empty save removes the key, so stale state for that registry is not kept.
              if (savedData.isEmpty()) {
                  map.remove(key)
              } else {
                  map[key] = savedData
              }
          }
          // Returns null rather than an empty map when no registry saved anything.
          map.ifEmpty {  
              null
          } 
      }
      12 -> {p1 as ThreadState
// Enters the element's context and records the previous value for restoring.
if (p2 is ThreadContextElement<*>) {
    // updateThreadContext returns the previous value, which is stored in slot i so the elements
    // can be restored later.
    val oldValue = p2.updateThreadContext(p1.context)
    val i = p1.i
    p1.values[i] = oldValue
    // Advance the index only after the slot is filled so values and elements stay paired.
    p1.i = i + 1
    p1.elements[i] = p2 as ThreadContextElement<Any?>
}
p1
}
