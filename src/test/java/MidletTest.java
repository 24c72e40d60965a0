/*
 * Starts the Midlet once in a headless MicroEmulator, then calls the host's lifecycle methods and
 * checks the result through the thread that runs MainCanvas.run. TIMED_WAITING means that thread
 * sleeps between repaints, and WAITING means it blocks until the canvas is shown again. All tests
 * share the host access and Midlet's static fields, so each test relies on the state the earlier
 * ones leave behind.
 */
import static java.lang.Thread.State.TIMED_WAITING;
import static java.lang.Thread.State.WAITING;
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Hashtable;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

/** Drives Midlet through MicroEmulator as the host does; the tests run in name order, exit last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MidletTest {

    static MIDletAccess host;

    @BeforeClass
    public static void startHost() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Midlet"});
        // Polls for up to 500 rounds of 20 ms, about 10 seconds, until the Midlet has set its
        // instance.
        for (int i = 0; Midlet.instance == null && i < 500; i++) {
            Thread.sleep(20);
        }
        host = MIDletBridge.getMIDletAccess(Midlet.instance);
    }

    /** Waits until the one canvas thread sleeps between repaints (shown) or waits (hidden). */
    static void assertCanvasThread(Thread.State expected) throws Exception {
        Thread.State seen = null;
        // Up to 100 rounds of 20 ms, about 2 seconds; the loop stops early once the thread reaches
        // the expected state.
        for (int i = 0; seen != expected && i < 100; i++) {
            Thread.sleep(20);
            int threads = 0;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // The canvas thread is found by its stack frame rather than by a name.
                if (Arrays.toString(thread.getStackTrace()).contains("MainCanvas.run(")) {
                    threads++;
                    seen = thread.getState();
                }
            }
            // A second thread running MainCanvas.run would mean a resume started another loop.
            assertTrue(threads < 2);
        }
        assertEquals(expected, seen);
        assertSame(MainCanvas.getInstance(), Display.getDisplay(Midlet.instance).getCurrent());
    }

    @Test
    public void job1StartShowsTheRepaintedCanvas() throws Exception {
        assertCanvasThread(TIMED_WAITING);
    }

    @Test
    public void job2StartAndPauseWhileTheStartAdIsSetUpDoNothing() throws Exception {
        Hashtable settings = Midlet.configHashTable;
        // With the flag false, start and pause must leave the config table as the same object.
        VservManager.startMainApp = false;
        host.startApp();
        host.pauseApp();
        // Restored so that later tests run with a completed start.
        VservManager.startMainApp = true;
        assertSame(settings, Midlet.configHashTable);
        assertCanvasThread(TIMED_WAITING);
    }

    @Test
    public void job3PauseStopsRepainting() throws Exception {
        host.pauseApp();
        assertCanvasThread(WAITING);
        host.startApp();
    }

    @Test
    public void job4ResumeRepaintsTheSameCanvasAgain() throws Exception {
        for (int round = 0; round < 2; round++) {
            host.pauseApp();
            host.startApp();
            assertCanvasThread(TIMED_WAITING);
        }
    }

    @Test
    public void job5ExitEndsTheMidletOnce() throws Exception {
        Hashtable settings = Midlet.configHashTable;
        // With the flag set, this destroy counts as a repeat and must not replace the config
        // table.
        Midlet.isEndInstanceRunning = true; // a repeat while the exit ad is shown
        Midlet.instance.destroyApp(true);
        assertSame(settings, Midlet.configHashTable);
        Midlet.isEndInstanceRunning = false;
        host.destroyApp(true);
        assertEquals("staticAd_end.txt", Midlet.configHashTable.get("staticAdTemplate"));
        // The Launcher becoming current shows the MIDlet was destroyed.
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
