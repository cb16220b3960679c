package app.lifecycle

/** Whether its lifecycle owner is started, as LifecycleDispatcher kind 0 keeps it. */
class ProcessNextState {
    var isStarted = false
}
