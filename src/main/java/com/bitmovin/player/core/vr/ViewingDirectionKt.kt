package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

/**
 * Creates a copy of the view direction
 */
public fun ViewingDirection.copy(): ViewingDirection = ViewingDirection(pitch, roll, yaw)

/**
 * Returns a new [ViewingDirection] moved by [other] scaled with [secondsFromReference]
 *
 * @param other Vector to add, scaled with [secondsFromReference]
 * @param secondsFromReference The factor applied to [other]
 */
public fun ViewingDirection.offset(other: Vector3, secondsFromReference: Double): ViewingDirection = ViewingDirection(
    pitch = this.pitch + other.y * secondsFromReference,
    roll = this.roll + other.phi * secondsFromReference,
    yaw = this.yaw + other.x * secondsFromReference,
)

/**
 * Returns a sum of two [ViewingDirection]s
 *
 * @param other The viewing direction to add
 */
public fun ViewingDirection.plus(other: ViewingDirection): ViewingDirection = ViewingDirection(
    pitch = this.pitch + other.pitch,
    roll = this.roll + other.roll,
    yaw = this.yaw + other.yaw
)

/**
 * Returns a viewing direction offset by the given deltas
 *
 * @param pitchDelta The value by which the pitch will be changed
 * @param rollDelta The value by which the roll will be changed
 * @param yawDelta The value by which the yaw will be changed
 */
public fun ViewingDirection.offset(pitchDelta: Double, rollDelta: Double, yawDelta: Double): ViewingDirection =
    ViewingDirection(
        pitch = pitchDelta + this.pitch,
        roll = rollDelta + this.roll,
        yaw = yawDelta + this.yaw,
    )
