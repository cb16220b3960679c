// Stand-in for the Waze audio SDK (not served by Maven Central): the constants the app names.
package com.waze.sdk;

public final class WazeSdkConstants {

    private WazeSdkConstants() {
    }

    /** The turn instructions Waze announces. */
    public enum WazeInstructions {
        NONE, CONTINUE, TURN_LEFT, TURN_RIGHT, KEEP_LEFT, KEEP_RIGHT, EXIT_LEFT, EXIT_RIGHT,
        ROUNDABOUT_ENTER, ROUNDABOUT_EXIT, U_TURN, ARRIVE
    }
}
