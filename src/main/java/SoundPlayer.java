/*
 * Plays a WAV resource on its own thread. setResourcePath and then startPreparing spawn run, which
 * creates, realizes and prefetches a Player, sets full volume and starts it. Each clip replaces
 * the player field, and the static stopPlaying stops whichever player the last constructed
 * instance holds.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements Runnable{

	private Player player;
	private InputStream stream;
	private String resourcePath = "";
	
	private static SoundPlayer instance;
	
	public SoundPlayer() {
		instance = this;
	}

	public static void stopPlaying(){
		try {
			// Before any clip has played, player is null; the NullPointerException is caught and
			// printed like any other failure.
			instance.player.stop();
		} catch (Exception e) {
			System.out.println("stopPlaying:"+e);
		}
	}
	
	public final void startPreparing() {
		Thread t = new Thread(this);
		t.start();
	}

	public final void setResourcePath(String resourcePath) {
		this.resourcePath = resourcePath;
	}

	private void startPlaying() {

		if (player.getState()==Player.STARTED)
			return;
		try {
			player.start();
		} catch (Exception e) {
			System.out.println("startPlaying:"+e);
		}

	}

	public final void run() {
		try {
			stream = this.getClass().getResourceAsStream(resourcePath);
			player = Manager.createPlayer(stream, "audio/x-wav");
			player.realize();
			player.prefetch();

			VolumeControl control = (VolumeControl) player
					.getControl("VolumeControl");
			// 100 is the top of the VolumeControl scale.
			control.setLevel(100);

			// Polls every 100 ms until the player reports PREFETCHED, then starts it.
			while (player.getState() != Player.PREFETCHED) {
				Thread.sleep(100);
			}
			startPlaying();

		} catch (Exception e) {
			System.out.println("Prepare Player:" + e);
		}

	}

}
