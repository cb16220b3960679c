/*
 * Contract for playing a linear ad model with a callback and a result function, plus pause,
 * resume, skip and disposal.
 */
package com.bitmovin.player.core.ads3;

import com.bitmovin.player.base.internal.Disposable;
import com.bitmovin.player.core.ads4.LinearAdModel;

import kotlin.jvm.functions.Function1;

public interface AdBreakPlayer extends Disposable {

    void pause();

    void play(LinearAdModel linearAdModel, dj.a_2 callback, Function1 resultCallback);

    void resume();

    boolean skip();
}
