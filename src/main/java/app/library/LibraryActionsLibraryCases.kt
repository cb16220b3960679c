// Cases of LibraryActions that nothing in the app constructs; they call Kotlin reflection's internals (descriptors, `nj`/`tj`/`qk`/`wj`/`pk` under lost names) that have no public equivalent.
// Moved here from LibraryActions.kt as they stood (constructor, case labels, lines and comments); this file stays out of the build.

package app.library

import nj.toJavaClass

    /**
     * Always builds a kind-6 instance, which falls to the else branch. Any kind outside 0 to 5
     * ends up there too.
     */
    constructor(payload: wj.i_2, target: pk.A_2, receiver: tj.s0_2) : this(target, 6, receiver, payload)

            // Finds the generic Java supertype that matches the descriptor's class
            5 -> run {
                val descriptor = (target as qk.M_2).constructor.declarationDescriptor
                // A descriptor that is not tj.g_2 cannot be mapped to a Java class, so it ends in
                // nj.g0_2.
                if (descriptor !is tj.g_2) {
                    throw nj.g0_2("Supertype not a class: $descriptor")
                }
                val superJavaClass = descriptor.toJavaClass()
                val data = receiver as nj.p_2.b_2

                if (superJavaClass != null) {
                    val kClass = payload as nj.p_2

                    when {
                        // The direct superclass is checked before the interfaces.
                        // genericSuperclass keeps the type arguments that superclass drops.
                        kClass.i.superclass == superJavaClass -> kClass.i.genericSuperclass!!
                        else -> {
                            val index = kClass.i.interfaces.indexOf(superJavaClass)

                            // indexOf gives -1 when the class is not among the interfaces.
                            // getGenericInterfaces follows the same order as getInterfaces, so the
                            // same index picks the generic form.
                            if (index >= 0) {
                                kClass.i.genericInterfaces[index]!!
                            } else {
                                throw nj.g0_2("No superclass of $data in Java reflection for $descriptor")
                            }
                        }
                    }
                } else {
                    throw nj.g0_2("Unsupported superclass of $data: $descriptor")
                }
            }

            else -> wj.h_2(
                payload as wj.i_2,
                target as pk.A_2,
                receiver as tj.s0_2
            )
