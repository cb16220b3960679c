// Cases 0 to 2 of AppLambdas (app/di/AppLambdas.kt), moved here as they stood: nothing in the app builds AppLambdas with
// these ids, and they call the video player SDK's connection internals (r_2, c_2 in com/**), which
// have no public equivalent. Left out of the build (README).
package com.bitmovin.player.core.playback

import com.bitmovin.player.core.connection.c_2

            0 -> r_2.m(param as c_2)
            1 -> r_2.e(param as c_2)
            2 -> r_2.n(param as Boolean)
