// Stand-in for the video player SDK's description of a media controller connecting to a session.
package com.bitmovin.player.api.media.session

class ControllerInfo(val packageName: String, val uid: Int)
