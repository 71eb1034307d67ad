/*
 * Entry point: startApp keeps the Display in a static field and shows the menu canvas. The
 * canvas's exit command leads to showMainForm, which starts the navigator. showAlert and
 * commandAction pair up, so any command on an error alert ends the application.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class IQBarkingPhone extends MIDlet implements CommandListener,
		MenuStrings {
	public static Display display;
	
	private MenuCanvas canvas;

	private AppNavigator navigator;

	public void startApp() {
		display = Display.getDisplay(this);
		showCanvas();
	}

	/**
	 * display is cleared before shutdown, so calls made afterwards that use it would fail.
	 */
	public void exit() {
		display = null;
		notifyDestroyed();
		destroyApp(false);
	}

	/**
	 * Clearing running ends the canvas's paint loop after its current frame; the call does not
	 * wait for that thread to stop.
	 */
	public void doCleanup() {
		if (canvas != null)
			canvas.running = false;
		canvas = null;
	}

	public void showCanvas() {
		// Each MenuCanvas starts its own paint thread, so the old canvas's loop is stopped and the
		// canvas dropped before a new one is built.
		doCleanup();

		canvas = new MenuCanvas(this);
		display.setCurrent(canvas);
	}

	public void showMainForm() {
		navigator = new AppNavigator();
		// Each call builds a fresh navigator and drops the previous one.
		navigator.start(this,33,1);
	}

	public void showAlert(String msg) {
		Alert a = new Alert("Error");
		a.setString(msg);
		a.setTimeout(Alert.FOREVER);
		a.setCommandListener(this);
		System.out.println(msg);
		display.setCurrent(a);
	}

	public void pauseApp() {

	}

	public void destroyApp(boolean unconditional) {
	}

	public void commandAction(Command command, Displayable displayable) {
		exit();
	}
}
