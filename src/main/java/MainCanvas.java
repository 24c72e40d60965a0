import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The app's main screen. Its thread repaints it at a steady pace while it is shown.
 */
public final class MainCanvas extends Canvas implements Runnable {

    private static MainCanvas instance;
    private boolean shown;

    public static synchronized MainCanvas getInstance() {
        if (instance == null) {
            instance = new MainCanvas();
        }
        return instance;
    }

    public void run() {
        try {
            while (true) {
                synchronized (this) {
                    while (!shown) {
                        wait();
                    }
                }
                repaint();
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            // the host is closing the MIDlet
        }
    }

    protected synchronized void showNotify() {
        shown = true;
        notify();
    }

    protected synchronized void hideNotify() {
        shown = false;
    }

    protected void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
