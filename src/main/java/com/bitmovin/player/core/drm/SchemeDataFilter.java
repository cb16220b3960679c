/*
 * Selects from DrmInitData the scheme data entries usable for one DRM scheme UUID: those that
 * match it and also carry data.
 */
package com.bitmovin.player.core.drm;

import Oi.N_2;

import com.bitmovin.media3.common.DrmInitData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class SchemeDataFilter {
    public static final List filterSchemeData(DrmInitData drmInitData, UUID uuid) {
        return collectMatchingSchemeData(drmInitData, uuid);
    }

    private static final List collectMatchingSchemeData(DrmInitData drmInitData, UUID uuid) {
        // Copies every entry by index, from 0 to schemeDataCount minus one; with a count of 0 the
        // range is empty and nothing is kept.
        IntRange range = RangesKt.until(0, drmInitData.schemeDataCount);
        ArrayList schemeDatas = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        IntIterator it = range.iterator();
        while (it.hasNext()) {
            schemeDatas.add(drmInitData.get(it.nextInt()));
        }
        ArrayList arrayList = new ArrayList();
        for (Object obj : schemeDatas) {
            DrmInitData.SchemeData schemeData = (DrmInitData.SchemeData) obj;
            // Both tests must pass; for example, with three entries where entry 1 matches and has
            // data and entry 2 matches but has null data, only entry 1 is kept.
            if (schemeData.matches(uuid) && schemeData.data != null) {
                arrayList.add(obj);
            }
        }
        return N_2.j2(arrayList);
    }
}
