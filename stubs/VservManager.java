import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Stand-in for the ad service's VservManager, which can't be had here. There is no ad network, so
 * it shows no ad and hands on at once.
 */
public class VservManager {

    public static boolean startMainApp = false;
    private final MIDlet midlet;

    public VservManager(MIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() throws MIDletStateChangeException {
        startMainApp = true;
        ((Midlet) midlet).constructorMainApp();
        ((Midlet) midlet).startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
