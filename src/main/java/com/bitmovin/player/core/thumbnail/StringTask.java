package com.bitmovin.player.core.thumbnail;

public final class StringTask implements dj.a_2 {
    public final int kind;
    public final String location;

    // kind 0 opens the location as a URL stream, any other value as a file stream
    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ThumbnailLoader.LoadThumbnailCoroutine.openUrlStream(this.location);
            // Any kind other than 0 falls through to the file stream rather than raising an error.
            default:
                return ThumbnailLoader.LoadThumbnailCoroutine.openFileStream(this.location);
        }
    }

    /**
     * Arguments come as location then kind, the reverse of the field order.
     */
    public StringTask(String location, int kind) {
        this.kind = kind;
        this.location = location;
    }
}
