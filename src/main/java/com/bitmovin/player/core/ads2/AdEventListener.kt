package com.bitmovin.player.core.ads2

/**
 * Ad event listener; all callbacks default to the no-op implementations of [AdProgressListener].
 */
internal interface AdEventListener : AdProgressListener
