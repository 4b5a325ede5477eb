// Stand-in for androidx.media3.common.PlaybackException (no reachable registry serves media3).
package androidx.media3.common;

public class PlaybackException extends Exception {
    public PlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
