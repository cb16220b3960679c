/*
 * Each get() reads the wrapped source, casts the value to the DASH base URL exclusion list type
 * and constructs a new BaseUrlSelector from it through the static create overload.
 */
package com.bitmovin.player.core.dash;

public final class DashFactoryProvider implements tf.c_2 {
    private final tf.f_2 source;

    @Override
    public BaseUrlSelector get() {
        return create((com.bitmovin.media3.exoplayer.dash.a_2) this.source.get());
    }

    private DashFactoryProvider(tf.f_2 provider) {
        this.source = provider;
    }

    public static DashFactoryProvider create(tf.f_2 provider) {
        return new DashFactoryProvider(provider);
    }

    public static BaseUrlSelector create(com.bitmovin.media3.exoplayer.dash.a_2 baseUrlExclusionList) {
        return new BaseUrlSelector(baseUrlExclusionList);
    }
}
