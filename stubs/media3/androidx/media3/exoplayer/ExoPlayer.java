// Stand-in for androidx.media3.exoplayer.ExoPlayer (no reachable registry serves media3). It decodes
// and shows no video, but plays out what the server sends as an HLS client does: it loads the
// playlist off the main thread, reloads a live one every #EXT-X-TARGETDURATION seconds and ends a
// finished one once its #EXTINF durations have played. Callbacks run on the looper that built it.
package androidx.media3.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ExoPlayer implements Player {
    private final Handler handler;
    private final List<Listener> listeners = new ArrayList<>();
    private MediaItem mediaItem;
    private int state = STATE_IDLE;
    private int session;
    private boolean playing;
    private boolean loadedOnce;
    private int failedReloads;
    private long finishedMillis = -1;
    private long reloadMillis;

    private ExoPlayer(Looper looper) {
        handler = new Handler(looper);
    }

    public static final class Builder {
        public Builder(Context context) {}

        public ExoPlayer build() {
            Looper looper = Looper.myLooper();
            return new ExoPlayer(looper != null ? looper : Looper.getMainLooper());
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /** There is no audio device to set here. */
    public void setAudioAttributes(AudioAttributes audioAttributes, boolean handleAudioFocus) {}

    public void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public void prepare() {
        int current = ++session;
        loadedOnce = false;
        failedReloads = 0;
        handler.post(() -> setState(STATE_BUFFERING));
        load(current);
    }

    public void play() {
        playing = true;
        playOutFinished();
    }

    public void stop() {
        // A new session makes the loads still under way report to nobody.
        session++;
        handler.removeCallbacksAndMessages(null);
        // Listeners aren't told of the change to idle, unlike media3, whose stop() reports
        // STATE_IDLE through onPlaybackStateChanged.
        state = STATE_IDLE;
    }

    public void release() {
        stop();
        listeners.clear();
    }

    private void load(int current) {
        String uri = mediaItem.uri;
        Thread loader = new Thread(() -> {
            String playlist = null;
            IOException failure = null;
            try {
                playlist = fetch(uri);
            } catch (IOException error) {
                failure = error;
            }
            String loaded = playlist;
            IOException failed = failure;
            handler.post(() -> {
                if (current == session) loaded(current, loaded, failed);
            });
        }, "playlist-load");
        loader.setDaemon(true);
        loader.start();
    }

    private static String fetch(String uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) throw new IOException("HTTP " + code + " for " + uri);
            try (InputStream in = connection.getInputStream()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                if (!body.startsWith("#EXTM3U")) throw new IOException("Not a playlist: " + uri);
                return body;
            }
        } finally {
            connection.disconnect();
        }
    }

    private void loaded(int current, String playlist, IOException failure) {
        if (failure != null) {
            // A live stream rides out one failed reload; a second in a row, or a first load that
            // fails, is an error.
            if (loadedOnce && failedReloads++ == 0) {
                setState(STATE_BUFFERING);
                reloadLater(current);
                return;
            }
            // Only onPlayerError is reported here; media3 also reports STATE_IDLE to listeners
            // when an error stops playback.
            stop();
            PlaybackException error = new PlaybackException(failure.getMessage(), failure);
            for (Listener listener : new ArrayList<>(listeners)) listener.onPlayerError(error);
            return;
        }
        double segments = 0;
        boolean finished = false;
        for (String line : playlist.split("\\r?\\n")) {
            if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                reloadMillis = Long.parseLong(line.substring(22).trim()) * 1000L;
            } else if (line.startsWith("#EXTINF:")) {
                segments += Double.parseDouble(line.substring(8).split(",")[0].trim());
            } else if (line.startsWith("#EXT-X-ENDLIST")) {
                finished = true;
            }
        }
        loadedOnce = true;
        failedReloads = 0;
        setState(STATE_READY);
        if (current != session) return;
        if (finished) {
            finishedMillis = Math.round(segments * 1000);
            playOutFinished();
        } else {
            reloadLater(current);
        }
    }

    private void reloadLater(int current) {
        handler.postDelayed(() -> load(current), Math.max(1000L, reloadMillis));
    }

    private void playOutFinished() {
        if (!playing || state != STATE_READY || finishedMillis < 0) return;
        int current = session;
        handler.postDelayed(() -> {
            if (current == session) setState(STATE_ENDED);
        }, finishedMillis);
        finishedMillis = -1;
    }

    private void setState(int newState) {
        if (newState == state) return;
        state = newState;
        for (Listener listener : new ArrayList<>(listeners)) listener.onPlaybackStateChanged(newState);
    }
}
