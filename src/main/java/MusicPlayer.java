import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Wrapper for playing music through the J2ME Media API.
 */
public final class MusicPlayer {

	/**
	 * The MIDI music player instance.
	 */
	private Player player;

/************ public methods ************/

	public static final MusicPlayer load(final String path) {
		return new MusicPlayer(path);
	}

	/**
	 * Plays the MIDI music file immediately.
	 */
	public final void play() {
		// Stopping first lets play restart from the beginning.
		stop();
		// Each call has its own try, so one failure does not skip the others; only the last
		// message is kept.
		try {
			player.prefetch();
		} catch (Exception e) {
			// keep the last error message
			GameScreen.musicError = e.getMessage();
		}
		try {
			player.setMediaTime(0);
		} catch (Exception e) {
			// keep the last error message
			GameScreen.musicError = e.getMessage();
		}
		try {
			// loop indefinitely
			player.setLoopCount(-1);
		} catch (Exception e) {
			// keep the last error message
			GameScreen.musicError = e.getMessage();
		}
		try {
			player.start();
		} catch (Exception e) {
			// keep the last error message
			GameScreen.musicError = e.getMessage();
		}
	}

	/**
	 * Stops the MIDI music file immediately.
	 */
	public final void stop() {
		try {
			player.stop();
		} catch (Exception e) {
			// keep the last error message
			GameScreen.musicError = e.getMessage();
		}
	}

	/**
	 * Loads the music from its MIDI resource file.
	 */
	private MusicPlayer(final String path) {
		// Any failure leaves player null and later calls throw inside their try blocks.
		try {
			player = Manager.createPlayer(GameCanvas.instance.getClass()
					.getResourceAsStream(path), "audio/midi");
			player.realize();
			VolumeControl volumeControl = (VolumeControl)
					player.getControl("VolumeControl");
			if (volumeControl != null) {
				// The level ranges 0 to 100; skipped when no volume control exists.
				volumeControl.setLevel(20);
			}
			player.prefetch();
		} catch (Exception e) {
			// keep the last error message
			GameScreen.musicError = e.getMessage();
		}
	}
}
