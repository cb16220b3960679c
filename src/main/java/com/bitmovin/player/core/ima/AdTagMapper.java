/*
 * Turns the sources of an ad state's current InternalAdItem into an array of AdTag. buildAdTags
 * reads the item from the ad-item state, selects sources with a count derived from the item
 * counters, and converts each one in iteration order. createAdTag uses the given AdTagType, or
 * infers one from the SourceConfig2 subtype when the type is null.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.api.advertising.AdTag;
import com.bitmovin.player.api.advertising.AdTagType;
import com.bitmovin.player.core.ads2.AdState;
import com.bitmovin.player.core.ads4.InternalAdItem;
import com.bitmovin.player.core.ads4.SourceConfig2;

import java.util.ArrayList;
import java.util.List;

public abstract class AdTagMapper {
    public static final AdTag[] getAdTags(AdState adState) {
        return buildAdTags(adState);
    }

    private static final AdTag[] buildAdTags(AdState adState) {
        // The ad-item state value is cast to InternalAdItem; any other type throws
        // ClassCastException.
        List sources = ((InternalAdItem) adState.getAdItemState().getValue()).getSources();
        // The count passed with the sources is the number of items after the current one. With
        // itemCount 5 and currentIndex 1 it is 3, and at the last item it is 0.
        Iterable iterable = Oi.N_2.e2(adState.getItemCount() - adState.getCurrentIndex() - 1, sources);
        // The result of Q0 only sets the list's initial capacity; the loop below fills the list.
        ArrayList arrayList = new ArrayList<>(Oi.H_2.Q0(iterable, 10));
        for (SourceConfig2 sourceConfig2 : (Iterable<SourceConfig2>) iterable) {
            arrayList.add(toAdTag$default(sourceConfig2, null, 1, null));
        }
        return (AdTag[]) arrayList.toArray(new AdTag[0]);
    }

    public static final AdTag toAdTag(SourceConfig2 sourceConfig2, AdTagType type) {
        return createAdTag(sourceConfig2, type);
    }

    public static AdTag toAdTag$default(SourceConfig2 sourceConfig2, AdTagType adTagType, int mask, Object obj) {
        // Bit 1 of mask means the caller left out the type, so it is reset to null and later
        // inferred from the source. The trailing obj is ignored.
        if ((mask & 1) != 0) {
            adTagType = null;
        }
        return createAdTag(sourceConfig2, adTagType);
    }

    /**
     * Only BitmovinSource maps to Vast. Interstitial, Ima and Progressive sources map to Unknown,
     * and any other subtype throws Ni.p_2.
     */
    private static final AdTagType resolveType(SourceConfig2 sourceConfig2) {
        if (sourceConfig2 instanceof SourceConfig2.BitmovinSource) {
            return AdTagType.Vast;
        }
        if (sourceConfig2 instanceof SourceConfig2.InterstitialSource) {
            return AdTagType.Unknown;
        }
        if (sourceConfig2 instanceof SourceConfig2.ImaSource) {
            return AdTagType.Unknown;
        }
        if (!(sourceConfig2 instanceof SourceConfig2.ProgressiveSource)) {
            throw new Ni.p_2(0);
        }
        return AdTagType.Unknown;
    }

    private static final AdTag createAdTag(SourceConfig2 sourceConfig2, AdTagType adTagType) {
        // An explicit type always wins; only a null type leads to inference.
        return new AdTag(sourceConfig2.getTag(), adTagType == null ? resolveType(sourceConfig2) : adTagType);
    }
}
