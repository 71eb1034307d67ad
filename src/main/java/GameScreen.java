/*
 * Full-screen canvas that shows the dog button menu and plays a clip for a chosen dog. The
 * constructor builds the menu and then starts a thread whose run loop repaints every 30 ms. Key
 * and pointer callbacks forward to ButtonMenu, and the two commands either exit or stop sound.
 * Clips go through one SoundPlayer, which the static playVoice reaches through the last
 * constructed instance.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameScreen extends GameCanvas implements MenuStrings,Runnable,
	CommandListener {
	
	private boolean running;
	private IQBarkingPhone midlet;

	private Graphics graphics;

	// menu
	private UIButton button;
	private int buttonCount = 3;
	private Command exitCommand, stopCommand;
	private ButtonMenu menu = new ButtonMenu();
	private int height, width;
	private boolean showButtons = true;
	
	/**
	 * Set by the constructor and read by playVoice, so calling playVoice before any GameScreen
	 * exists throws NullPointerException.
	 */
	private static GameScreen instance;
	
	// sound stuff
	private boolean busy = false;	
	private int tick = 0;
	private SoundPlayer sound = new SoundPlayer();
	
	public GameScreen(IQBarkingPhone midlet) {					
		super(false);
		instance = this;
		try {
		
		this.midlet = midlet;
		
		// labels from the string table, first language
		exitCommand = new Command(EXIT_LABELS[0], Command.EXIT, 2);
		stopCommand = new Command(STOP_LABELS[0], Command.CANCEL, 1);
		
		graphics = getGraphics();
		this.setCommandListener(this);
		this.addCommand(exitCommand);
		this.addCommand(stopCommand);
		
		width = getWidth();
		height = getHeight();
			
		busy  = false;
		showButtons = false;
		buildMenu();
		showButtons = true;
		
		// Started last, so graphics, size and menu are all assigned before run first reads them.
		Thread thread = new Thread(this);
		thread.start();

		} catch (Exception e) {					
				// A setup failure is passed to the midlet's showAlert instead of being thrown.
				this.midlet.showAlert(e.toString());
			}
	}


	public static void playVoice(int index){
		
		// Indices outside 0 to 2 play nothing.
		if(index == 0)
			instance.playClip("/0.wav");
		else if (index == 1)
			instance.playClip("/1.wav");
		else if (index == 2)
			instance.playClip("/2.wav");
	}
	
	private void playClip(String resourcePath){
		sound.setResourcePath(resourcePath);
		// Loading and playback run on a new thread, so this returns at once.
		sound.startPreparing();
	}
	
	private void buildMenu(){
		
		menu = null;
		menu = new ButtonMenu();
		Image iconImage = null;
				
		for(int i=0;i<buttonCount;i++){
				
		try {
			// If a load fails, iconImage still holds the previous dog's image, so that icon is
			// reused.
			iconImage = Image.createImage("/dog"+i+".png");
			} catch (Exception e){
				System.out.println("Error loading images for menu" +e.toString());
	
			}
			
			// Created with zero size, so nothing is rendered until layoutButtons gives each button
			// its size.
			button = new UIButton(graphics, 0, 0);
			button.setText(DOG_NAMES[0][i]); // first language
					
			if (iconImage != null) button.setIcon(iconImage);
			menu.addButton(button);
		
		}
		
		// layout now and activate it
		menu.activate();
		// activate only sets highlight and pressed flags, so it can run before the layout.
		menu.resetOrigin(0,0);
		menu.setSize(width,height);
		menu.layoutButtons();
		
		
	}

	public final void run() {

		running = true;
		
		while (running) {

			// clear to white
			graphics.setColor(0xFFFFFF);
						
			graphics.fillRect(0, 0, width, height);
			
			// clear overlay flags
			for (int i = 0; i <= menu.getLastIndex(); i++){					
				// Every frame starts with each button's overlay hidden before painting.
				menu.buttons[i].setOverlayFlags(false,false);
			}
			
			// overlay menu
			if (showButtons) menu.paintAll();			
			
			flushGraphics();
			try {
				Thread.sleep(30);
			} catch (Exception e) {
				System.out.println("Cannot Sleep");
			}
		}
	}
	
	protected final void keyReleased(int keyCode) {
		System.out.println("KeyReleased:"+keyCode);
		// The release runs the action and refresh after keyPressed has shown the pressed look.
		menu.onKey(getGameAction(keyCode));
	}
	
	protected final void keyPressed(int keyCode) {
		System.out.println("KeyPressed:"+keyCode);
		menu.onAction(getGameAction(keyCode));		
	}
	
	protected final void pointerReleased(int x, int y) {
    }	
	
	protected final void pointerPressed(int x, int y) {
		menu.onPointerPressed(x,y);
	}

	public final void commandAction(Command cmd, Displayable disp) {

		if (cmd == exitCommand) {
			running = false;
			midlet.exit();
		} else
			SoundPlayer.stopPlaying();
	}



}
