/*
 * Groups ConnectionState values: true for Connected or Disconnecting in one property, and for
 * Connected or Connecting in the other.
 */
package com.bitmovin.player.core.connection

internal val ConnectionState.isConnectedOrDisconnecting: Boolean
    get() = this == ConnectionState.Connected || this == ConnectionState.Disconnecting

internal val ConnectionState.isConnectedOrConnecting: Boolean
    get() = this == ConnectionState.Connected || this == ConnectionState.Connecting
