// Cases of LambdaSwitch that nothing in the app constructs; they call library internals that have
// no public equivalent: kotlinx.serialization's JSON builder fields (type 7: Yk.h_2), Zipline's
// bridge serializers (types 8-10, 12-14: t3, r3, Tk), the video SDK (15, 28: R.d_2, b9.r_2),
// ConstraintLayout-compose's obfuscated constrain scope (19: O0; that library is not on the class
// path) and an xl.p_2 entry check (28 and the former else branch). The branches are moved here as
// they stood in LambdaSwitch.invoke's `when(type)`, with the imports only they used; the build skips
// this file (README's left-out list).
package app.lambdas

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder

            7 -> {
                val builder = p1 as Yk.h_2
                builder.c = true
                builder.a = true
                Unit
            }

            8 -> {
                val serializers = p1 as List<*>
                t3.q_2(
                    t3.z_2(
                        serializers,
                        t3.C0_2.serialName("app.cash.zipline.internal.bridge.FlowZiplineService", serializers)
                    )
                )
            }

            9 -> {
                val serializers = p1 as List<*>
                t3.k0_2(
                    t3.n0_2(
                        serializers,
                        t3.C0_2.serialName("app.cash.zipline.internal.bridge.StateFlowZiplineService", serializers)
                    )
                )
            }

            10 -> {
                val function = p1 as t3.b0_2
                "\t\t" + function.b
            }

            12 -> {
                // Elements get indices in declaration order (service 0, function 1, callback 2,
                // args 3). Reordering changes the indices used when encoding and decoding.
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.element(
                    elementName = "service",
                    descriptor = String.serializer().descriptor,
                )

                builder.element(
                    elementName = "function",
                    descriptor = String.serializer().descriptor,
                )

                builder.element(
                    elementName = "callback",
                    descriptor = String.serializer().descriptor,
                )

                builder.element(
                    elementName = "args",
                    descriptor = t3.c_2.a,
                )
                Unit
            }

            13 -> {
                val message = p1 as String
                r3.i_2(message)
            }

            14 -> {
                val serializer = p1 as Tk.c_2<*>
                t3.C0_2.a(serializer.descriptor)
            }

            15 -> {
                val match = p1 as Dk.m_2
                com.bitmovin.player.core.R.d_2.b(match)
            }

            19 -> {
                val scope = p1 as O0.F_2
                val back = O0.o_2("back")
                val title = O0.o_2("title")
                val action = O0.o_2("action")
                // c is the parent reference; f and i are the horizontal edges, d and g the vertical ones
                scope.constrain(back) {
                    f.linkTo(c.f)
                    i.linkTo(c.i)
                    d.linkTo(c.d)
                }

                scope.constrain(title) {
                    f.linkTo(c.f)
                    i.linkTo(c.i)
                    // Only the title gets 16.dp insets, on both d and g. back is pinned to d alone
                    // and action to g alone.
                    d.linkTo(c.d, 16.dp)
                    g.linkTo(c.g, 16.dp)
                }

                scope.constrain(action) {
                    f.linkTo(c.f)
                    i.linkTo(c.i)
                    g.linkTo(c.g)
                }
                Unit
            }

            28 -> {
                val entry = p1 as xl.p_2
                // reading the static field makes sure xl.n_2 is initialised
                val companionField = xl.n_2.k
                b9.r_2.f(entry.a)
            }

            else -> {
                // The cast still throws on a wrong type, but any xl.p_2 or null yields true.
                p1 as xl.p_2
                true
            }
