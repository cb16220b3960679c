/*
 * Turns three inputs, a ready flag, an episode list and a query string, into a state value for the
 * offline episodes screen. Each invoke copies its arguments into a new instance tied to the same
 * view model and runs invokeSuspend at once; that body never suspends. The filtering itself is
 * done by the view model's _access$filterEpisodes.
 */
package app.library;

import java.util.List;

import app.search.ui.AppState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function4;

public final class FilterEpisodesSuspendLambda extends SuspendLambda implements Function4 {

    /**
     * Shared by every instance that invoke creates, so all of them filter through the same view
     * model.
     */
    public final OfflineEpisodesViewModel viewModel;

    public boolean ready;

    public List episodes;

    public String query;

    public FilterEpisodesSuspendLambda(OfflineEpisodesViewModel offlineEpisodesViewModel, Continuation continuation) {
        // The arity of 4 counts the three inputs plus the continuation.
        super(4, continuation);
        this.viewModel = offlineEpisodesViewModel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        // The inputs must be a Boolean, a List and a String in that order. A null first argument
        // fails on unboxing, and a wrong type throws ClassCastException.
        boolean zBooleanValue = ((Boolean) obj).booleanValue();
        List list = (List) obj2;
        String str = (String) obj3;
        // A new instance per call leaves this one's ready, episodes and query fields untouched.
        FilterEpisodesSuspendLambda filterEpisodesSuspendLambda = new FilterEpisodesSuspendLambda(this.viewModel, (Continuation) obj4);
        filterEpisodesSuspendLambda.ready = zBooleanValue;
        filterEpisodesSuspendLambda.episodes = list;
        filterEpisodesSuspendLambda.query = str;
        return filterEpisodesSuspendLambda.invokeSuspend(Unit.INSTANCE);
    }

    // Filters the episodes only once ready; otherwise yields the shared placeholder state.
    @Override
    public final Object invokeSuspend(Object obj) {
        Object appState;
        // The fields are read into locals before the failure check, so they hold whatever invoke
        // stored for this call.
        boolean z = this.ready;
        List episodes = this.episodes;
        String str = this.query;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (z) {
            // Example: ready is true and query is "jazz", so the list and "jazz" go to
            // _access$filterEpisodes and its result is returned as is.
            appState = OfflineEpisodesViewModel._access$filterEpisodes(this.viewModel, episodes, str);
        } else {
            appState = AppState.INSTANCE;
        }
        return appState;
    }
}
