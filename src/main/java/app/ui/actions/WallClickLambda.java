/*
 * Handles a click on a wall link cell: it reports an analytics event built from the current
 * Brand's analytic id and the cell's own id. It then opens the dynamic wall described by the wall
 * request of the cell's item. The default branch and case 0 run identical code, so caseIndex does
 * not change the result.
 */
package app.ui.actions;

import kotlin.Unit;

import app.wall.render.InteractionHandler;

import fr.zenrevan.nrjnetwork.model.Brand;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

// Click handler for a wall link cell: sends the analytics event and opens the linked dynamic wall.
public final class WallClickLambda implements Function0 {
    public final int caseIndex;
    public final InteractionHandler presenter;
    public final MutableState brandState;
    public final WallLinkCell wallData;

    public WallClickLambda(InteractionHandler interactionHandler, MutableState brandState, WallLinkCell wallLinkCell, int caseIndex) {
        this.caseIndex = caseIndex;
        this.presenter = interactionHandler;
        this.brandState = brandState;
        this.wallData = wallLinkCell;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            default: {
                // The brand is read from the state at click time; when it holds no Brand, the
                // event is still sent with a null brand id.
                Brand brand = (Brand)this.brandState.getValue();
                String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                WallLinkCell wallLinkCell = this.wallData;
                InteractionHandler interactionHandler = this.presenter;
                interactionHandler.sendEvent(brandAnalyticId, wallLinkCell.getAnalyticId());
                // The event is reported before the wall opens, and the cell's item must be
                // non-null for its wall request to be read.
                interactionHandler.showDynamicWall(wallLinkCell.getItem().getWallRequest());
                return Unit.INSTANCE;
            }
            case 0: 
        }
        Brand brand = (Brand)this.brandState.getValue();
        String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
        WallLinkCell wallLinkCell = this.wallData;
        InteractionHandler interactionHandler = this.presenter;
        interactionHandler.sendEvent(brandAnalyticId, wallLinkCell.getAnalyticId());
        interactionHandler.showDynamicWall(wallLinkCell.getItem().getWallRequest());
        return Unit.INSTANCE;
    }
}
