package app.ui.boundary

/** The boundary a [app.ui.holder.LambdaHolder] is opened within; it carries no state of its own. */
class OpenBoundary
