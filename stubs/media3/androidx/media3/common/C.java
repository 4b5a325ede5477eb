// Stand-in for androidx.media3.common.C (no reachable registry serves media3): the constants the app uses.
package androidx.media3.common;

public final class C {
    public static final int USAGE_MEDIA = 1;
    public static final int AUDIO_CONTENT_TYPE_MOVIE = 3;

    private C() {}
}
