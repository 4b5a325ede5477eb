/*
 * Builds a single-activity TV interface entirely in code, with three screens: home, information
 * and full-screen live playback of one HLS stream. Each screen switch cancels pending retry and
 * auto-hide callbacks, releases any player and replaces the content view through newRoot, so at
 * most one ExoPlayer exists at a time. On the playback screen, showPlayback builds the overlays
 * and openStream creates the player. The player's listener hides the status once the stream is
 * ready. Errors or stream end go to retryStream, which schedules another openStream after a
 * growing delay. The started flag, set in onStart and cleared in onStop, gates every attempt to
 * open the stream, and onStart reopens it when the activity returns to the playback screen.
 */
package ar.com.milero.senalurbanatv;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

public final class MainActivity extends Activity {
    /**
     * The only media ever played; openStream pairs it with the M3U8 MIME type, so the player
     * handles it as HLS whatever the URL looks like.
     */
    private static final String CHANNEL_HLS =
            "https://stream.example/canal/playlist.m3u8";

    /**
     * Opaque ARGB colors; rounded treats a stroke color of 0 as "no border", so a fully
     * transparent stroke can never be requested.
     */
    private static final int WHITE = 0xffffffff;
    private static final int NAVY = 0xff050d1f;
    private static final int PANEL = 0xff0a1933;
    private static final int PANEL_LIGHT = 0xff10284d;
    private static final int BLUE = 0xff0d498f;
    private static final int CYAN = 0xff0fb9f5;
    private static final int MUTED = 0xffaec3dc;
    private static final int RED = 0xffe2233a;

    /**
     * Bound to the main looper, so the retry and auto-hide runnables run on the UI thread and can
     * touch views directly; removeCallbacks needs the same runnable instance, which is why both
     * are kept in fields.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FrameLayout root;
    private ExoPlayer player;
    private PlayerView videoView;
    private TextView playbackStatus;
    private TextView liveLabel;
    private LinearLayout playbackControls;
    /**
     * Non-null exactly while a retry is scheduled; retryStream refuses to schedule another while
     * it is set.
     */
    private Runnable pendingRetry;
    private Runnable pendingHide;
    /**
     * Both flags false means the home screen is showing; onBackPressed uses them to decide between
     * returning home and leaving.
     */
    private boolean onAirScreen;
    private boolean onInfoScreen;
    /**
     * True once the current player has reached READY; it picks the buffering message and decides
     * whether the controls may auto-hide.
     */
    private boolean everReady;
    /**
     * True between onStart and onStop; openStream and retryStream do nothing while it is false.
     */
    private boolean started;
    /**
     * Failed automatic attempts since the last success or manual open; it drives the backoff
     * exponent.
     */
    private int retries;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Keeps the display awake during long viewing, and immersive sticky mode hides the system
        // bars without leaving them up after a swipe.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        showHome();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // onStop released the player, so coming back to the playback screen reopens it; it passes
        // manual=false, so the backoff count is kept.
        if (onAirScreen && player == null) openStream(false);
    }

    @Override
    public void onStop() {
        // Clearing started first makes any retryStream reached during teardown return without
        // scheduling.
        started = false;
        cancelRetry();
        cancelAutoHide();
        releasePlayer();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Each cleanup call checks for null, so repeating them after onStop is harmless.
        cancelRetry();
        cancelAutoHide();
        releasePlayer();
        super.onDestroy();
    }

    /**
     * Rounds to the nearest pixel; for example, at density 1.5, dp(58) = round(87.0) = 87 px.
     */
    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * The radius is given in dp and converted here, and the border is a fixed 2 dp.
     */
    private GradientDrawable rounded(int color, int radius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(radius));
        if (strokeColor != 0) drawable.setStroke(dp(2), strokeColor);
        return drawable;
    }

    private TextView text(String value, float size, int color, boolean bold) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(color);
        if (bold) view.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        return view;
    }

    private Button button(String value, boolean primary) {
        Button button = new Button(this);
        button.setText(value);
        button.setAllCaps(false);
        button.setTextSize(18.0f);
        button.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        button.setTextColor(WHITE);
        button.setGravity(Gravity.CENTER);
        button.setMinHeight(dp(58));
        button.setFocusable(true);

        // StateListDrawable uses the first entry whose states match, so focused is checked before
        // pressed and the empty default must come last.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_focused},
                rounded(CYAN, 12, CYAN));
        states.addState(new int[]{android.R.attr.state_pressed},
                rounded(CYAN, 12, CYAN));
        // An empty state set matches every state, so anything added after it would never be used.
        states.addState(new int[]{},
                rounded(primary ? BLUE : PANEL_LIGHT, 12, 0xff3a5b7f));
        button.setBackground(states);

        // Scales the focused button up by 3.5% and switches its text to navy so it stays readable
        // on the cyan focused background.
        button.setOnFocusChangeListener((view, focused) -> {
            view.setScaleX(focused ? 1.035f : 1.0f);
            view.setScaleY(focused ? 1.035f : 1.0f);
            button.setTextColor(focused ? NAVY : WHITE);
        });
        return button;
    }

    /**
     * Replaces the whole view tree, so any field still pointing at views from the previous screen
     * refers to detached views.
     */
    private void newRoot() {
        root = new FrameLayout(this);
        root.setBackgroundColor(NAVY);
        setContentView(root);
    }

    private void showHome() {
        onAirScreen = false;
        onInfoScreen = false;
        cancelRetry();
        cancelAutoHide();
        // releasePlayer runs before videoView is nulled, so the old player is still detached from
        // the view.
        releasePlayer();
        videoView = null;
        playbackStatus = null;
        playbackControls = null;
        liveLabel = null;

        newRoot();
        root.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{NAVY, 0xff081f41, NAVY}));

        LinearLayout shell = new LinearLayout(this);
        shell.setOrientation(LinearLayout.HORIZONTAL);
        // The sidebar keeps a fixed 255 dp width and the content area (weight 1, width 0) takes
        // the rest of the screen.
        root.addView(shell, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout sidebar = new LinearLayout(this);
        sidebar.setOrientation(LinearLayout.VERTICAL);
        sidebar.setPadding(dp(26), dp(28), dp(18), dp(26));
        sidebar.setBackgroundColor(0xff071228);
        shell.addView(sidebar, new LinearLayout.LayoutParams(
                dp(255), ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.brand);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        sidebar.addView(logo, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(98)));

        LinearLayout.LayoutParams channelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(49));
        channelParams.topMargin = dp(34);
        sidebar.addView(text("MI CANAL", 13.0f, MUTED, true), channelParams);

        Button tv = button("●  TV EN VIVO", true);
        sidebar.addView(tv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(66)));
        tv.setOnClickListener(view -> showPlayback());

        Button information = button("ⓘ  INFORMACIÓN", false);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(65));
        infoParams.topMargin = dp(15);
        sidebar.addView(information, infoParams);
        information.setOnClickListener(view -> showInfo());

        TextView tagline = text("SEÑAL URBANA+\nESTAMOS CON VOS, SIEMPRE",
                12.0f, MUTED, false);
        // Zero height with weight 1 lets the tagline fill the sidebar's leftover height, and
        // bottom gravity pins its text to the sidebar's foot.
        LinearLayout.LayoutParams taglineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        taglineParams.topMargin = dp(20);
        tagline.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        sidebar.addView(tagline, taglineParams);

        LinearLayout contentArea = new LinearLayout(this);
        contentArea.setOrientation(LinearLayout.VERTICAL);
        contentArea.setPadding(dp(38), dp(27), dp(38), dp(24));
        shell.addView(contentArea, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));

        contentArea.addView(text("SEÑAL URBANA+  |  TELEVISIÓN", 25.0f, WHITE, true));
        LinearLayout.LayoutParams headlineParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        headlineParams.topMargin = dp(6);
        contentArea.addView(text("Toda nuestra programación en una sola señal",
                16.0f, MUTED, false), headlineParams);

        FrameLayout preview = new FrameLayout(this);
        preview.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{0xff093064, 0xff051631, 0xff0f1f4b}));
        // The preview takes the vertical space left between the headline and the hint line.
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        previewParams.bottomMargin = dp(18);
        contentArea.addView(preview, previewParams);

        LinearLayout previewContent = new LinearLayout(this);
        previewContent.setOrientation(LinearLayout.VERTICAL);
        previewContent.setGravity(Gravity.CENTER);
        previewContent.setPadding(dp(24), dp(16), dp(24), dp(18));
        preview.addView(previewContent, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView brand = new ImageView(this);
        brand.setImageResource(R.drawable.brand);
        brand.setScaleType(ImageView.ScaleType.FIT_CENTER);
        previewContent.addView(brand, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));

        TextView badge = text("●  EN VIVO · UN SOLO CANAL", 16.0f, WHITE, true);
        badge.setGravity(Gravity.CENTER);
        badge.setBackground(rounded(RED, 9, 0));
        LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(
                dp(264), dp(42));
        badgeParams.topMargin = dp(6);
        previewContent.addView(badge, badgeParams);

        Button watch = button("▶   VER SEÑAL URBANA+", true);
        LinearLayout.LayoutParams watchParams = new LinearLayout.LayoutParams(
                dp(335), dp(68));
        watchParams.gravity = Gravity.CENTER_HORIZONTAL;
        previewContent.addView(watch, watchParams);
        watch.setOnClickListener(view -> showPlayback());

        contentArea.addView(
                text("Usá las flechas y OK del control remoto para ingresar",
                        14.0f, MUTED, false));
        // Gives the D-pad a starting point on the main watch button, since a remote has no
        // pointer.
        watch.requestFocus();
    }

    private void showInfo() {
        onAirScreen = false;
        // Marks the info screen so Back returns home instead of closing the activity.
        onInfoScreen = true;
        cancelRetry();
        cancelAutoHide();
        releasePlayer();
        newRoot();
        root.setBackground(new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{NAVY, PANEL, NAVY}));

        LinearLayout content = new LinearLayout(this);
        content.setGravity(Gravity.CENTER);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(40), dp(18), dp(40), dp(18));
        root.addView(content, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.brand);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(logo, new LinearLayout.LayoutParams(dp(700), dp(180)));

        TextView title = text("Señal Urbana+ · Televisión en vivo", 26.0f, WHITE, true);
        title.setGravity(Gravity.CENTER);
        content.addView(title);

        TextView description = text(
                "canal.example",
                19.0f, MUTED, false);
        description.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(72));
        descriptionParams.topMargin = dp(10);
        content.addView(description, descriptionParams);

        Button back = button("←   VOLVER AL INICIO", true);
        content.addView(back, new LinearLayout.LayoutParams(dp(320), dp(64)));
        back.setOnClickListener(view -> showHome());
        // Focus goes to the only button on the screen so OK on the remote activates it directly.
        back.requestFocus();
    }

    private void showPlayback() {
        cancelRetry();
        cancelAutoHide();
        // The old player is released before the flags change, and retries and everReady are reset
        // so each visit starts a fresh session.
        releasePlayer();
        onAirScreen = true;
        onInfoScreen = false;
        retries = 0;
        everReady = false;

        newRoot();
        videoView = new PlayerView(this);
        // The built-in controller is off and the view can't take focus, so D-pad focus stays on
        // the custom overlay buttons.
        videoView.setUseController(false);
        videoView.setFocusable(false);
        videoView.setShutterBackgroundColor(Color.BLACK);
        // FrameLayout draws children in the order they are added, so the video goes first and the
        // label, status and controls sit on top of it.
        root.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        liveLabel = text("●  SEÑAL URBANA+  |  TV EN VIVO", 17.0f, WHITE, true);
        liveLabel.setGravity(Gravity.CENTER);
        liveLabel.setBackground(rounded(0xeb061833, 10, 0));
        FrameLayout.LayoutParams liveParams = new FrameLayout.LayoutParams(
                dp(410), dp(54), Gravity.LEFT | Gravity.TOP);
        liveParams.leftMargin = dp(28);
        liveParams.topMargin = dp(24);
        root.addView(liveLabel, liveParams);

        playbackStatus = text("Conectando con Señal Urbana+...", 18.0f, WHITE, true);
        playbackStatus.setGravity(Gravity.CENTER);
        playbackStatus.setBackground(rounded(0xe8061833, 12, 0));
        root.addView(playbackStatus, new FrameLayout.LayoutParams(
                dp(590), dp(68), Gravity.CENTER));

        playbackControls = new LinearLayout(this);
        playbackControls.setOrientation(LinearLayout.HORIZONTAL);
        playbackControls.setGravity(Gravity.CENTER);
        playbackControls.setPadding(dp(18), dp(14), dp(18), dp(14));
        playbackControls.setBackground(rounded(0xe6061833, 12, 0));
        FrameLayout.LayoutParams controlsParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        controlsParams.bottomMargin = dp(28);
        root.addView(playbackControls, controlsParams);

        Button home = button("←   INICIO", false);
        playbackControls.addView(home, new LinearLayout.LayoutParams(dp(185), dp(62)));
        home.setOnClickListener(view -> showHome());

        Button reconnect = button("↻   RECONECTAR", true);
        LinearLayout.LayoutParams reconnectParams = new LinearLayout.LayoutParams(
                dp(235), dp(62));
        reconnectParams.leftMargin = dp(16);
        playbackControls.addView(reconnect, reconnectParams);
        reconnect.setOnClickListener(view -> openStream(true));
        // Focus starts on Home, which is child 0 of playbackControls; showControls relies on that
        // position.
        home.requestFocus();

        // If the activity is not started yet, onStart opens the stream later instead.
        if (started) openStream(true);
    }

    private void openStream(boolean manual) {
        // Both guards let onStart, the reconnect button and a retry runnable call this freely;
        // nothing happens off screen or while stopped.
        if (!onAirScreen || !started) return;
        // Cancelling first means a manual reconnect replaces a scheduled retry instead of running
        // alongside it.
        cancelRetry();
        releasePlayer();
        // A manual reconnect restarts the backoff at 2 s, while an automatic retry keeps the count
        // so delays keep growing.
        if (manual) retries = 0;
        everReady = false;
        playbackStatus.setVisibility(View.VISIBLE);
        playbackStatus.setText("Conectando con Señal Urbana+...");
        playbackControls.setVisibility(View.VISIBLE);
        if (liveLabel != null) liveLabel.setVisibility(View.VISIBLE);

        try {
            // The local created is captured by the listener and compared with the player field, so
            // callbacks from a replaced or released player are ignored.
            ExoPlayer created = new ExoPlayer.Builder(this).build();
            player = created;
            // The true argument lets the player manage audio focus itself.
            created.setAudioAttributes(
                    new AudioAttributes.Builder()
                            .setUsage(C.USAGE_MEDIA)
                            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                            .build(),
                    true);
            created.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (player != created || !onAirScreen) return;
                    // Reaching READY resets retries, so the next failure waits 2 s again; it hides
                    // the status and starts the countdown that hides the overlay.
                    if (state == Player.STATE_READY) {
                        everReady = true;
                        retries = 0;
                        playbackStatus.setVisibility(View.GONE);
                        hideControlsLater();
                    } else if (state == Player.STATE_BUFFERING) {
                        // The text separates the first load from rebuffering after the picture had
                        // already played.
                        playbackStatus.setText(everReady
                                ? "Recuperando señal..."
                                : "Cargando transmisión...");
                        playbackStatus.setVisibility(View.VISIBLE);
                    } else if (state == Player.STATE_ENDED) {
                        retryStream("La señal finalizó");
                    }
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    if (player != created || !onAirScreen) return;
                    retryStream("Se perdió la señal");
                }
            });
            videoView.setPlayer(created);
            created.setMediaItem(new MediaItem.Builder()
                    .setUri(CHANNEL_HLS)
                    .setMimeType(MimeTypes.APPLICATION_M3U8)
                    .build());
            created.prepare();
            created.play();
        } catch (Exception error) {
            retryStream("No se pudo iniciar el reproductor");
        }
    }

    private void retryStream(String reason) {
        // The pendingRetry check keeps a single retry in flight, so an error followed by ENDED
        // neither stacks runnables nor counts twice.
        if (!onAirScreen || !started || pendingRetry != null) return;
        // Auto-hide is cancelled so the controls stay visible for as long as the stream is down.
        cancelAutoHide();
        if (playbackControls != null) playbackControls.setVisibility(View.VISIBLE);
        // Exponential backoff: 2, 4, 8, 16, then capped at 30 seconds.
        int seconds = Math.min(30, 2 << Math.min(retries, 4));
        retries++;
        if (playbackStatus != null) {
            playbackStatus.setVisibility(View.VISIBLE);
            playbackStatus.setText(reason + ". Reintentando en " + seconds + " s...");
        }
        // The runnable clears pendingRetry before calling openStream, so a failure in that attempt
        // can schedule the next retry.
        pendingRetry = () -> {
            pendingRetry = null;
            openStream(false);
        };
        // The long literal makes the millisecond product a long; for example, 30 seconds gives
        // 30000.
        handler.postDelayed(pendingRetry, seconds * 1000L);
    }

    /**
     * Any earlier countdown is cancelled, so each call restarts the full 5.5 s wait.
     */
    private void hideControlsLater() {
        cancelAutoHide();
        pendingHide = () -> {
            pendingHide = null;
            // Re-checks the state when it fires because the screen may have changed or a reconnect
            // may have reset everReady during the delay.
            if (onAirScreen && everReady) {
                playbackControls.setVisibility(View.GONE);
                if (liveLabel != null) liveLabel.setVisibility(View.GONE);
            }
        };
        handler.postDelayed(pendingHide, 5500L);
    }

    private void showControls() {
        if (!onAirScreen) return;
        playbackControls.setVisibility(View.VISIBLE);
        if (liveLabel != null) liveLabel.setVisibility(View.VISIBLE);
        // Child 0 is the Home button, so the remote always lands on a known control.
        playbackControls.getChildAt(0).requestFocus();
        // The controls only re-arm their auto-hide after playback has been ready; while loading or
        // retrying they stay on screen.
        if (everReady) hideControlsLater();
    }

    /**
     * Safe to call at any time; it also clears the field, so retryStream's guard allows a new
     * retry.
     */
    private void cancelRetry() {
        if (pendingRetry != null) handler.removeCallbacks(pendingRetry);
        pendingRetry = null;
    }

    private void cancelAutoHide() {
        if (pendingHide != null) handler.removeCallbacks(pendingHide);
        pendingHide = null;
    }

    /**
     * The field is nulled before stop, so the listener's player != created check ignores any state
     * change that stop or release reports.
     */
    private void releasePlayer() {
        ExoPlayer old = player;
        player = null;
        if (videoView != null) videoView.setPlayer(null);
        if (old != null) {
            old.stop();
            old.release();
        }
    }

    @Override
    public void onBackPressed() {
        // From playback or info, Back returns home; on the home screen the default behaviour runs
        // and leaves the activity.
        if (onAirScreen || onInfoScreen) {
            showHome();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // playbackControls is nulled only by showHome, which also clears onAirScreen; the null
        // check guards the key handling anyway.
        if (onAirScreen && playbackControls != null) {
            // OK or Enter is taken only while the controls are hidden; when they are visible the
            // key falls through so the focused button receives the click.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                    || keyCode == KeyEvent.KEYCODE_ENTER)
                    && playbackControls.getVisibility() != View.VISIBLE) {
                showControls();
                return true;
            }
            // Menu and Info always bring the controls back and move focus to Home, restarting the
            // hide countdown if playback is ready.
            if (keyCode == KeyEvent.KEYCODE_MENU
                    || keyCode == KeyEvent.KEYCODE_INFO) {
                showControls();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
