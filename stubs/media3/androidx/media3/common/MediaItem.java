// Stand-in for androidx.media3.common.MediaItem (no reachable registry serves media3): a URI and its type.
package androidx.media3.common;

public final class MediaItem {
    /** The address that the player loads. */
    public final String uri;
    private final String mimeType;

    private MediaItem(String uri, String mimeType) {
        this.uri = uri;
        this.mimeType = mimeType;
    }

    public static final class Builder {
        private String uri;
        private String mimeType;

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public MediaItem build() {
            return new MediaItem(uri, mimeType);
        }
    }
}
