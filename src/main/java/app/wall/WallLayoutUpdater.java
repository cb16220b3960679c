/*
 * Applies a layout index to a PodcastWallViewModel. The cross-axis count is looked up in
 * WallLayouts under the fixed "Podcast" key, then the next layout and the multiple-layout flag are
 * refreshed. Unlike WallCellsLoader, it does not touch the wall state. create and invoke copy the
 * captured view model and index onto a new continuation and run a body that never suspends.
 */
package app.wall;

import androidx.lifecycle.MutableLiveData;

import app.core.WallLayouts;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class WallLayoutUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PodcastWallViewModel this$0;
    /**
     * Layout index handed to getWallLayout together with the tablet flag.
     */
    public final int $current;

    public WallLayoutUpdater(PodcastWallViewModel podcastWallViewModel, int current, Continuation continuation) {
        super(2, continuation);
        this.this$0 = podcastWallViewModel;
        this.$current = current;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new WallLayoutUpdater(this.this$0, this.$current, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((WallLayoutUpdater) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        PodcastWallViewModel viewModel = this.this$0;
        MutableLiveData crossAxisCountMutable = viewModel.crossAxisCountMutable;
        WallLayouts wallLayouts = WallLayouts.INSTANCE;
        boolean isTablet = viewModel.isTablet;
        int wallLayout = wallLayouts.getWallLayout("Podcast", this.$current, isTablet);
        // Published before computeNextWallLayout runs, so the next value is computed with the new
        // count already set.
        crossAxisCountMutable.setValue(new Integer(wallLayout));
        MutableLiveData nextWallLayoutMutable = viewModel.nextWallLayoutMutable;
        int nextWallLayout = viewModel.computeNextWallLayout();
        nextWallLayoutMutable.setValue(new Integer(nextWallLayout));
        // Depends only on the fixed key and the device type, not on $current.
        viewModel.hasMultipleLayoutMutable.setValue(wallLayouts.hasMultipleWallLayout("Podcast", viewModel.isTablet));
        return Unit.INSTANCE;
    }
}
