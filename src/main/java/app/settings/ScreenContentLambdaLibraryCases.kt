// Case 5 of ScreenContentLambda's `when (kind)`, moved here as it stands: it calls kotlinx.coroutines'
// channel internals (the obfuscated Jk/Mk/Pk classes) with no public equivalent, and its only
// construction is in a case of app/search/ui/ComposeContentLambda.kt that reads the same internals.
// Out of the build (README).
package app.settings

/** ScreenContentLambda.invoke's case 5, as it stood. */
fun ScreenContentLambda.libraryCases() {
        when (kind) {
            5 -> {
                return run {
                    // Passes an element that was not received to the channel's undelivered-element handler.
                    if (captured1 !== Jk.q_2.j) {
                        // Runs only when captured1 is not the very instance Jk.q_2.j; the check is
                        // by identity, not equals.
                        Mk.C_2.callUndeliveredElement(
                            (captured2 as Jk.o_2<Any?>).onUndeliveredElement,
                            captured1,
                            (captured3 as Pk.o_2<*>).context
                        )
                    }
                }
            }
        }
}
