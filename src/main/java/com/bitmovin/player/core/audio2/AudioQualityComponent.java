/*
 * Contract for disposable audio-quality components, with a shared "auto" AudioQuality placeholder
 * and a singleton Holder instance.
 */
package com.bitmovin.player.core.audio2;

import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.base.internal.Disposable;

public interface AudioQualityComponent extends Disposable {

    public static final Holder HOLDER = Holder.INSTANCE;
    /**
     * Fallback quality: id and label "auto", all three bitrates zero, codec and channel count
     * null.
     */
    AudioQuality autoQuality = new AudioQuality("auto", "auto", 0, 0, 0, null, null);

    final class Holder {

        static final Holder INSTANCE = new Holder();

        private Holder() {}
    }
}
