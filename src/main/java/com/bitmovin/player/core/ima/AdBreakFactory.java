/*
 * Turns an ad break map into a DefaultImaAdBreak. The map's "adBreakTime" string decides both the
 * break time and its uuid: pre-roll, post-roll, or a mid-roll keyed by its formatted time.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.api.advertising.AdTag;
import com.bitmovin.player.api.advertising.AdTagType;
import com.bitmovin.player.api.deficiency.PlayerWarningCode;
import com.bitmovin.player.core.ads4.AdBreakImpl;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

public abstract class AdBreakFactory {
    public static final DefaultImaAdBreak create(Map map, Double duration, dj.o_2 warningCallback, AdBreakImpl adBreakImpl) {
        return parse(map, duration, warningCallback, adBreakImpl);
    }

    private static final DefaultImaAdBreak parse(Map map, Double duration, dj.o_2 warningCallback, AdBreakImpl adBreakImpl) {
        double time;
        String uuid;
        // The value must be a String, or the cast throws. A missing key leaves time at 0, which
        // makes the break a pre-roll.
        String adBreakTime = (String) map.get("adBreakTime");
        if (adBreakTime != null) {
            try {
                time = Double.parseDouble(adBreakTime);
            } catch (NumberFormatException unused) {
                // An unparsable value is reported as a warning and falls back to 0, so the break
                // also becomes a pre-roll.
                warningCallback.invoke(PlayerWarningCode.AdvertisingGeneral, "Couldn't convert adBreakTime string to double. Value: 0.0");
                time = 0.0d;
            }
        } else {
            time = 0.0d;
        }
        // 0 marks a pre-roll, -1 a post-roll placed at the end of the content
        if (time == 0.0d) {
            uuid = "pre";
        } else if (time == -1.0d) {
            // A post-roll takes the content duration when it is known, and positive infinity
            // otherwise.
            time = duration != null ? duration.doubleValue() : Double.POSITIVE_INFINITY;
            uuid = "post";
        } else {
            // Locale.ROOT keeps the dot as decimal separator, so 30.5 becomes "30.500000" on any
            // device locale.
            uuid = String.format(Locale.ROOT, "%f", Arrays.copyOf(new Object[]{Double.valueOf(time)}, 1));
        }
        // The id comes from adBreakImpl, and the tag is a Vast AdTag with an empty string.
        return new DefaultImaAdBreak(adBreakImpl.getId(), time, uuid, new AdTag("", AdTagType.Vast));
    }
}
