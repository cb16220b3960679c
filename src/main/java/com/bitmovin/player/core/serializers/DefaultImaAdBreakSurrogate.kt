/*
 * Gives ImaAdBreak a serializable data-class form in which every property is a plain constructor
 * value, so an ad break can be encoded and decoded under a fixed serial name. AdTag values in tag
 * and fallbackTags go through contextual serializers from the format's module, and ads falls back
 * to an empty list when the input omits it.
 */
package com.bitmovin.player.core.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdTag
import com.bitmovin.player.api.advertising.ima.ImaAdBreak
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name, not the class's own package path, is what identifies this type in encoded data.
 * Because fallbackTags is an Array, the generated equals and hashCode compare it by reference.
 */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.DefaultImaAdBreakSurrogate")
internal data class DefaultImaAdBreakSurrogate(
    override val replaceContentDuration: Double?,
    override val id: String,
    override val scheduleTime: Double,
    override val fallbackTags: Array<
        @Contextual
        AdTag
        >,
    override val position: String,
    override val skippableAfter: Double?,
    override val tag: @Contextual AdTag,
    override val currentFallbackIndex: Int?,
    override val ads: List<
        Ad,
        > = ArrayList(),
) : ImaAdBreak
