/*
 * Converts each CompanionAdContainer into an IMA CompanionAdSlot. Each slot is built by
 * ImaComponentFactory on the container's getContainer value and sized to its width and height.
 * Slots come back in input order, and an empty list gives an empty list.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.api.advertising.CompanionAdContainer;
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;

import java.util.ArrayList;
import java.util.List;

public abstract class CompanionSlotMapper {
    public static final List createCompanionSlots(List list, ImaComponentFactory imaComponentFactory) {
        return buildCompanionSlots(list, imaComponentFactory);
    }

    private static final List buildCompanionSlots(List list, ImaComponentFactory imaComponentFactory) {
        ArrayList slots = new ArrayList<>();
        // Elements are cast as they are iterated, so any element that is not a
        // CompanionAdContainer throws ClassCastException partway through.
        for (CompanionAdContainer companionAdContainer : (List<CompanionAdContainer>) list) {
            CompanionAdSlot companionAdSlot = imaComponentFactory.createCompanionAdSlot2(companionAdContainer.getContainer());
            // Each slot is sized right after it is created, so every slot in the result already
            // has its dimensions.
            companionAdSlot.setSize(companionAdContainer.getWidth(), companionAdContainer.getHeight());
            slots.add(companionAdSlot);
        }
        return slots;
    }
}
