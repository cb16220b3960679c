/*
 * Declares an abstract internal base class that only extends A_2.
 */
package app.functions

import kotlin.jvm.internal.A_2

internal abstract class FunctionBase : A_2()
