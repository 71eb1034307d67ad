/*
 * Shows a startup alert and, once any of its commands is chosen, a loading screen while a
 * background thread reads the MIDlet's descriptor and opens an info form with what it found. start
 * keeps the MIDlet that every later display, property and shutdown call goes through, so it must
 * run before any other method. state is set to 1 and picks the alert's title and message.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class AppNavigator implements CommandListener, ScreenHost {
    private MIDlet midlet;

    public boolean enabled = true;
    static boolean ready = true;
    public static int state;

    public final void start(Object midlet, int flags, int param) {
        this.midlet = (MIDlet) midlet;
        state = 1;
        
        	// The alert is set to never time out, so it stays until one of its commands reaches
        	// commandAction here.
        	Alert alert = new Alert(alertTitles[state]);
            alert.setString(alertMessages[state]);
            alert.setTimeout(Alert.FOREVER);
            alert.setCommandListener(this);           
            Display.getDisplay(this.midlet).setCurrent(alert);
            return;
        }

    public final void showInfo(String title, String message, String link, Image previous) {
    	InfoForm form = new InfoForm(this);
        InfoForm.show(title, message, link, previous);
        Display.getDisplay(midlet).setCurrent(form);
    }

    /**
     * The MIDlet is destroyed after the request whether platformRequest succeeded or threw; a
     * failure is only logged.
     */
    public final void launchUrl(String url) {
        try {
            System.out.println("PLATFORM REQUEST:"+url);
            midlet.platformRequest(url);
        } catch (Exception ex) {
            System.out.println("Error launching browser");
        }
        midlet.notifyDestroyed();
    }

    public final void quit() {
        midlet.notifyDestroyed();
    }

    /**
     * The loading screen goes up first, and the descriptor and icon are read on a separate thread
     * so this callback returns at once.
     */
    public final void commandAction(Command command, Displayable screen) {
        LoadingScreen loadingForm = new LoadingScreen(this);
        Display.getDisplay(this.midlet).setCurrent(loadingForm);
        (new Thread(new BackgroundTask())).start();
    }

    /**
     * Loads what the info form shows from the MIDlet's descriptor; without an icon the form has no
     * image.
     */
    private final class BackgroundTask implements Runnable {
        /**
         * showInfo is called from this worker thread, not from the event thread, and gets a null
         * image when the icon property is absent or fails to load.
         */
        public final void run() {
            Image image = null;
            try {
                image = Image.createImage(midlet.getAppProperty("MIDlet-Icon"));
            } catch (Exception ex) {
                System.out.println("Error loading icon:" + ex);
            }
            showInfo(midlet.getAppProperty("MIDlet-Name"),
                    midlet.getAppProperty("MIDlet-Description"),
                    midlet.getAppProperty("MIDlet-Info-URL"), image);
        }
    }
}
