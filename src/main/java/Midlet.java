/*
 * Routes the MIDlet lifecycle through an ad manager. The first startApp builds an ad configuration
 * and passes it to VservManager.showAtStart. Later startApp calls, once VservManager.startMainApp
 * is true, start or resume the main canvas instead. pauseApp pauses only after that flag is set.
 * destroyApp clears the display and builds a second configuration for an exit ad, and static flags
 * stop either ad flow from running twice.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Main MIDlet Class.
 * 
 */
public final class Midlet extends MIDlet {

    /**
     * Assigned only by constructorMainApp, so it stays null until that method is called.
     */
    public static Midlet instance;
    static MIDlet vservMidlet;
    private MainCanvas mainCanvas;

    static Hashtable configHashTable;
    /**
     * Stops repeated startApp calls from creating a second start-up VservManager before the main
     * app starts; nothing here resets it.
     */
    static boolean isStartInstanceRunning = false;
    static boolean isEndInstanceRunning = false;

    protected void startApp() throws MIDletStateChangeException {
        if (VservManager.startMainApp == true) {
            startMainApp();
            return;
        }

        if (isStartInstanceRunning) {
            return;
        }

        isStartInstanceRunning = true;
        configHashTable = new Hashtable();

        // Ad configuration shown before the main application starts
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("staticAdTemplate", "staticAd_start.txt");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true"); // or it can be false
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("showAds", "true");

        // startApp returns without showing the main canvas; that happens on a later startApp once
        // VservManager.startMainApp is true.
        new VservManager(this, configHashTable).showAtStart();

    }

    public final void pauseApp() {
        if (VservManager.startMainApp == true) {
            pauseMainApp();
        }
    }

    public void constructorMainApp() {
        instance = this;
    }

    public final void startMainApp() throws MIDletStateChangeException {
        // A null mainCanvas marks the first start, so the canvas is shown and its thread started
        // once; later calls only resume it through showNotify.
        if (mainCanvas == null) {
            mainCanvas = MainCanvas.getInstance();
            Display.getDisplay(this).setCurrent(mainCanvas);
            new Thread(mainCanvas).start();
        }
        MainCanvas.getInstance().showNotify();
    }

    public final void pauseMainApp() {
        notifyPaused();

        MainCanvas.getInstance().hideNotify();
    }

    public final void destroyApp(boolean unconditional) {
        Display.getDisplay(this).setCurrent(null);
        // Keeps this MIDlet in a static field, which is what the exit VservManager receives.
        vservMidlet = this;
        if (isEndInstanceRunning) {
            return;
        }

        isEndInstanceRunning = true;
        configHashTable = new Hashtable();

        // Ad configuration shown when the application exits
        configHashTable.put("staticAdOnlyOnFailure", "false");
        configHashTable.put("zoneId", "YOUR_ZONE_ID");
        configHashTable.put("viewMandatory", "true"); // or it can be false
        configHashTable.put("staticAdResource", "Your_Resource_Name.Extention");
        configHashTable.put("supportedScreens", "352x288|300x250|216x162|168x126|120x90");
        configHashTable.put("staticAdPosition", "0");
        configHashTable.put("staticAdTemplate", "staticAd_end.txt");
        configHashTable.put("showAds", "true"); // or it can be false

        new VservManager(vservMidlet, configHashTable).showAtEnd();

    }

}
