/*
 * Drives MainActivity through Robolectric, started from the launcher intent, and checks what each
 * screen shows by reading the TextViews that are on screen. Each test gets a fresh activity from
 * launch(). Tests that stream write a playlist into a temporary folder and start ChannelServer
 * over it, and unserve stops the server afterwards. Clicks and remote keys go through find and
 * key. Timers are driven with idleFor on the main looper's clock. Player loads run on their own
 * threads, so until polls in real time until they have posted back.
 */
package ar.com.milero.senalurbanatv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.ui.PlayerView;
import channel.ChannelServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Each job of the app as the launcher starts it, with the channel stand-in where it streams. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A live playlist with a 4 s target duration and one 4 s segment and no #EXT-X-ENDLIST, so
     * ExoPlayer reloads it every 4000 ms rather than ending it.
     */
    private static final String LIVE = "#EXTM3U\n#EXT-X-TARGETDURATION:4\n#EXTINF:4.0,\na.ts\n";
    /**
     * Shown as LOST + wait + " s...", for example "... Reintentando en 2 s...", while a retry is
     * pending.
     */
    private static final String LOST = "Se perdió la señal. Reintentando en ";
    private static final String WATCH = "VER SEÑAL URBANA+";
    private static final String LABEL = "SEÑAL URBANA+  |  TV EN VIVO";

    /**
     * JUnit makes a new folder for each test, so one test's playlist never reaches another.
     */
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private ChannelServer server;
    /**
     * Kept so the leaving tests can drive pause, stop, restart and resume on the same activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        // Resolves the intent from the manifest instead of building one, so the next line also
        // checks that MainActivity is the launcher's entry.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ar.com.milero.senalurbanatv");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    @After
    public void unserve() {
        // Tests that never serve leave this null; stopping here frees port 443 for the next test's
        // start.
        if (server != null) server.stop();
        // Clearing it lets a test call unserve midway without a second stop at teardown.
        server = null;
    }

    private void serve(String playlist) throws Exception {
        // The server resolves the request path under the folder, so this file answers
        // canal/playlist.m3u8; without it every request gets a 404.
        Path file = folder.getRoot().toPath().resolve("canal/playlist.m3u8");
        Files.createDirectories(file.getParent());
        Files.writeString(file, playlist);
        server = ChannelServer.start(folder.getRoot().toPath());
    }

    /**
     * Walks depth-first in layout order; isShown requires the view and every ancestor to be
     * visible, so hidden screens and hidden controls are skipped.
     */
    private List<TextView> shown(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()) found.add((TextView) view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Matches by substring, so "INICIO" also matches "VOLVER AL INICIO" and "..." matches any
     * status text; the first match in layout order wins.
     */
    private TextView find(String text) {
        for (TextView view : shown(activity.getWindow().getDecorView(), new ArrayList<>())) {
            if (view.getText().toString().contains(text)) return view;
        }
        return null;
    }

    private boolean shows(String text) {
        return find(text) != null;
    }

    private void click(String text) {
        // Throws NullPointerException when nothing shown matches, which fails the test at that
        // step.
        find(text).performClick();
    }

    private void key(int code) {
        // A press is a down followed by an up, as from a remote.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    private void idleFor(long millis) {
        // Moves the looper's clock forward and runs whatever falls due, without real waiting;
        // loader threads get no time from this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the stream's loads, which run off the main thread, until done holds. */
    private void until(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms, about 10 s of real time, giving loader threads time to
        // post before idle runs their results.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still doesn't hold after the last round.
        assertTrue(done.getAsBoolean());
    }

    private void await(String text) throws InterruptedException {
        until(() -> shows(text));
    }

    /** The status, whose texts all end in "...", is gone once the stream is READY. */
    private void awaitReady() throws InterruptedException {
        until(() -> !shows("..."));
    }

    @Test
    public void launchShowsHome() {
        for (String text : new String[] {"MI CANAL", "TV EN VIVO", "INFORMACIÓN",
                "SEÑAL URBANA+\nESTAMOS CON VOS, SIEMPRE", "SEÑAL URBANA+  |  TELEVISIÓN",
                "Toda nuestra programación en una sola señal", "EN VIVO · UN SOLO CANAL", WATCH,
                "Usá las flechas y OK del control remoto para ingresar"}) {
            assertTrue(text, shows(text));
        }
        ViewGroup sidebar = (ViewGroup) find("MI CANAL").getParent();
        // The brand image is the first child of the group that holds "MI CANAL".
        assertEquals(R.drawable.brand,
                shadowOf(((ImageView) sidebar.getChildAt(0)).getDrawable()).getCreatedFromResId());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        int bars = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // The mask keeps only the two bar flags, so other visibility flags don't affect the check.
        assertEquals(bars, activity.getWindow().getDecorView().getSystemUiVisibility() & bars);
    }

    @Test
    public void informationAndBackHome() {
        click("INFORMACIÓN");
        assertTrue(shows("Señal Urbana+ · Televisión en vivo"));
        assertTrue(shows("canal.example"));
        assertFalse(shows("MI CANAL"));
        click("VOLVER AL INICIO");
        assertTrue(shows("MI CANAL"));
    }

    @Test
    public void watchLive() throws Exception {
        serve(LIVE);
        click(WATCH);
        assertTrue(shows("Conectando con Señal Urbana+..."));
        // Runs what the click posted, which brings the loading text.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows("Cargando transmisión..."));
        assertTrue(((ViewGroup) find(LABEL).getParent()).getChildAt(0) instanceof PlayerView);
        awaitReady();
        assertTrue(shows(LABEL));
        assertTrue(shows("RECONECTAR"));
        click("INICIO");
        assertTrue(shows("MI CANAL"));
    }

    @Test
    public void retriesByItselfWaiting2To30Seconds() throws Exception {
        click(WATCH);
        // The wait doubles after each failure (2, 4, 8, 16) and then holds at 30.
        for (int wait : new int[] {2, 4, 8, 16, 30}) {
            await(LOST + wait + " s...");
            // One millisecond short of the wait, the text is still shown; the last millisecond
            // fires the retry.
            idleFor(wait * 1000L - 1);
            assertTrue(shows(LOST + wait + " s..."));
            idleFor(1);
            // The retry reopens the stream; once it fails again the wait is capped at 30 s.
            if (wait < 30) assertFalse(shows(LOST + wait + " s..."));
        }
        // The 30 s retry fails again, and the next wait is still 30 s, not 60.
        await(LOST + "30 s...");
    }

    @Test
    public void endedStreamShowsItsOwnText() throws Exception {
        // A finished playlist: ExoPlayer ends it once its 4 s of #EXTINF have played, so 4000 ms
        // after READY it reaches ENDED.
        serve(LIVE + "#EXT-X-ENDLIST\n");
        click(WATCH);
        awaitReady();
        idleFor(4000);
        assertTrue(shows("La señal finalizó. Reintentando en 2 s..."));
    }

    @Test
    public void stallShowsItsOwnTextAndReadyResetsTheWaits() throws Exception {
        click(WATCH);
        // With no server, the first load fails, which gives the first 2 s wait.
        await(LOST + "2 s...");
        serve(LIVE);
        // The 2 s retry now finds the playlist.
        idleFor(2000);
        awaitReady();
        // The stream has loaded once, so ExoPlayer treats the next failed reload as buffering,
        // which shows the stall text.
        unserve();
        idleFor(4000);
        await("Recuperando señal...");
        // The second failed reload in a row is an error, and the wait is back at 2 s because READY
        // reset it.
        idleFor(4000);
        await(LOST + "2 s...");
    }

    @Test
    public void reconnectByHandRestartsTheWaits() throws Exception {
        click(WATCH);
        await(LOST + "2 s...");
        // The first retry fails as well, which raises the wait to 4 s.
        idleFor(2000);
        await(LOST + "4 s...");
        click("RECONECTAR");
        assertTrue(shows("Conectando con Señal Urbana+..."));
        await(LOST + "2 s...");
    }

    @Test
    public void controlsHideAfterReadyAndComeBackWithRemoteKeys() throws Exception {
        serve(LIVE);
        click(WATCH);
        awaitReady();
        // Controls hide 5500 ms after READY: still up at 5499, gone at 5500.
        idleFor(5499);
        assertTrue(shows("INICIO"));
        idleFor(1);
        assertFalse(shows("INICIO"));
        assertFalse(shows(LABEL));
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(shows(LABEL));
        assertTrue(find("INICIO").isFocused());
        // MENU at 3000 ms restarts the hide timer; at 8499 ms after OK the controls are still up,
        // so the timer from OK did not hide them.
        idleFor(3000);
        key(KeyEvent.KEYCODE_MENU);
        idleFor(5499);
        assertTrue(shows("INICIO"));
        idleFor(1);
        assertFalse(shows("INICIO"));
        key(KeyEvent.KEYCODE_INFO);
        assertTrue(shows("RECONECTAR"));
        // ENTER acts on the focused control, which takes the app home.
        key(KeyEvent.KEYCODE_ENTER);
        assertTrue(shows("MI CANAL"));
    }

    @Test
    public void backGoesHomeThenCloses() {
        click(WATCH);
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(shows("MI CANAL"));
        click("INFORMACIÓN");
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(shows("MI CANAL"));
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingReleasesThePlayerAndComingBackReopens() throws Exception {
        serve(LIVE);
        click(WATCH);
        awaitReady();
        controller.pause().stop();
        unserve();
        // Twenty seconds of looper time, with 50 ms of real time in each round for a loader thread
        // to post.
        for (int i = 0; i < 10; i++) {
            idleFor(2000);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // No stall text and no hidden controls, so neither the player nor the hide timer ran while
        // the activity was stopped.
        assertNull(find("Recuperando señal..."));
        assertTrue(shows("INICIO"));
        serve(LIVE);
        controller.restart().resume();
        awaitReady();
        // Once back, the controls hide 5500 ms after READY again.
        idleFor(5500);
        assertFalse(shows("INICIO"));
    }

    @Test
    public void comingBackKeepsTheRetryCount() throws Exception {
        click(WATCH);
        await(LOST + "2 s...");
        controller.pause().stop();
        // A minute away runs no retry; after coming back the next failure gives 4 s, not 2, so the
        // count was kept.
        idleFor(60000);
        controller.restart().resume();
        await(LOST + "4 s...");
    }
}
