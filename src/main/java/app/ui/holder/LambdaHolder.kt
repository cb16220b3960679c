package app.ui.holder

import app.ui.boundary.OpenBoundary

/** Keeps [value] together with the callbacks that were given for it and its [boundary]. */
class LambdaHolder(
    val value: Any?,
    val mapper: Function1<*, *>,
    val action: Function0<*>,
    val boundary: OpenBoundary,
    val listener: Function1<*, *>,
)
