/*
 * Full-screen menu of dog buttons, each with an image and a name, redrawn by its own thread about
 * every 30 ms. Key and pointer input goes to ButtonMenu. The exit command stops the loop and hands
 * over to the main form, and the stop command silences sound. A static reference to the latest
 * canvas lets playSoundEffect be called without an instance.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class MenuCanvas extends GameCanvas implements Runnable,
		CommandListener, MenuStrings {

	/**
	 * The paint loop checks this once per frame; it is set true when run starts and cleared by the
	 * exit command or the MIDlet's cleanup.
	 */
	boolean running;

	private IQBarkingPhone midlet;

	private Graphics graphics;

	private ButtonMenu menu = new ButtonMenu();

	private int height;

	private int width;

	private Command exitCommand;

	private Command stopCommand;

	private UIButton currentItem;

	private int itemCount = 3;

	private boolean drawMenu = true;

	/**
	 * Holds the most recently built canvas; playSoundEffect needs at least one canvas to have been
	 * constructed.
	 */
	private static MenuCanvas instance;

	private boolean busy = false;

	private int tick = 0;

	private SoundPlayer sound = new SoundPlayer();

	public MenuCanvas(IQBarkingPhone app) {
		// Passing false keeps key events enabled, so keyPressed and keyReleased below are called.
		super(false);
		instance = this;

		try {
			this.midlet = app;

			exitCommand = new Command(EXIT_LABELS[0],
					Command.EXIT, 2);
			stopCommand = new Command(STOP_LABELS[0],
					Command.CANCEL, 1);

			graphics = this.getGraphics();

			this.setCommandListener(this);

			this.addCommand(exitCommand);
			this.addCommand(stopCommand);

			this.width = this.getWidth();
			this.height = this.getHeight();

			busy = false;

			drawMenu = false;

			buildMenu();

			drawMenu = true;

			Thread game = new Thread(this);
			game.start();

		} catch (Exception exc) {
			// Any failure during setup is reported through the MIDlet's error alert; the paint
			// thread is then not started if the failure came earlier.
			this.midlet.showAlert(exc.toString());
		}
	}

	/**
	 * Effects 0, 1 and 2 play the clips of the same number; any other value does nothing.
	 */
	public static void playSoundEffect(int effect) {
		if (effect == 0) {
			instance.playClip("/0.wav");
		} else if (effect == 1) {
			instance.playClip("/1.wav");
		} else if (effect == 2) {
			instance.playClip("/2.wav");
		}
	}

	private void playClip(String clipName) {
		sound.setResourcePath(clipName);
		sound.startPreparing();
	}

	private void buildMenu() {
		menu = null;
		menu = new ButtonMenu();

		Image item;
		item = null;

		// With itemCount 3 this loads /dog0.png to /dog2.png and labels each button from
		// DOG_NAMES[0][0..2].
		for (int ii = 0; ii < itemCount; ii++) {
			try {
				item = Image.createImage("/dog" + ii + ".png");
			} catch (Exception exc) {
				System.out.println("Error loading images for menu" +exc.toString());
			}

			// create menu

			currentItem = new UIButton(graphics, 0, 0);

			// Row 0 of DOG_NAMES must hold at least itemCount labels.
			currentItem.setText(DOG_NAMES[0][ii]);

			if (item != null)
				currentItem.setIcon(item);

			menu.addButton(currentItem);

		}

		// Layout runs only after every button has been added, sized to the full canvas from the
		// origin.
		menu.activate();
		menu.resetOrigin(0, 0);
		menu.setSize(width, height);
		menu.layoutButtons();
	}

	public final void run() {

		running = true;

		while (running) {
			graphics.setColor(0xFFFFFF);
			graphics.fillRect(0, 0, width, height);

			// Overlay flags are cleared on each button every frame before painting.
			for (int ii = 0; ii <= menu.getLastIndex(); ii++) {
				menu.buttons[ii].setOverlayFlags(false, false);
			}

			if (drawMenu)
				menu.paintAll();

			// GameCanvas draws off-screen, so nothing appears until this flush.
			flushGraphics();

			try {
				Thread.sleep(30);
			} catch (Exception ex) {
				System.out.println("Cannot Sleep");
			}
		}
	}

	protected final void keyReleased(int keyCode) {
		System.out.println("KeyReleased:" + keyCode);

		// Raw key codes are turned into game actions; a release goes to onKey, while a press goes
		// to onAction.
		menu.onKey(this.getGameAction(keyCode));
	}

	protected final void keyPressed(int keyCode) {

		System.out.println("KeyPressed:" + keyCode);

		menu.onAction(this.getGameAction(keyCode));
	}

	protected final void pointerPressed(int x, int y) {

		menu.onPointerPressed(x, y);

	}

	protected final void pointerReleased(int x, int y) {
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == exitCommand) {
			// Stopping the loop first keeps this canvas from painting after the main form takes
			// over.
			running = false;
			midlet.showMainForm();
		} else {
			// Any other command, here the stop command, stops all sound.
			SoundPlayer.stopPlaying();
		}

	}

}
