/*
 * Binds AbstractLinearAdSerializer to DefaultLinearAd by passing its class reference.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.core.ads4.DefaultLinearAd

internal object ClassRefSerializer :
    AbstractLinearAdSerializer<DefaultLinearAd>(DefaultLinearAd::class)
