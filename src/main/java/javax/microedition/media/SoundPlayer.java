package javax.microedition.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Wraps a MediaPlayer that reads one asset file. If the asset fails to open, the stack trace is
 * printed and there is no player.
 */
public class SoundPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

	private MediaPlayer player;

	// 1: not prepared yet, 0: prepared
	private int state = 1;

	public SoundPlayer(Context ctx, String fileName) {
		this.state = 0x01;
		this.player = new MediaPlayer();
		AssetManager assetManager = ctx.getAssets();
		// The player keeps its own hold on the data once it is set, so the descriptor is closed
		// when this block ends.
		try (AssetFileDescriptor afd = assetManager.openFd(fileName)) {
			this.player.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
		} catch (IOException e) {
			e.printStackTrace();
			// Without data the player could never prepare, so it is dropped and every method
			// does nothing.
			this.player.release();
			this.player = null;
		}
	}

	public void attachListeners() {
		this.bindPreparedListener();
		this.bindCompletionListener();
		this.bindErrorListener();
	}

	public void setLooping(boolean yes) {
		if (this.player != null) {
			this.player.setLooping(yes);
		}
	}

	/**
	 * State 1 starts asynchronous preparation. Playback then begins in onPrepared, but only if
	 * attachListeners has bound it.
	 */
	public void prepare() {
		if (this.player != null) {
			switch (this.state) {
			case 0:
				this.player.start();
				break;
			case 1:
				this.player.prepareAsync();
				break;
			}
		}
	}

	public void pause() {
		if (this.player != null && this.player.isPlaying()) {
			this.player.pause();
		}
	}

	public void play() {
		if (this.player != null) {
			this.player.start();
		}
	}

	public void stop() {
		if (this.player != null && this.player.isPlaying()) {
			this.player.stop();
		}
	}

	/**
	 * Stop runs before release. Afterwards every method does nothing, since player is null.
	 */
	public void release() {
		if (this.player != null) {
			this.stop();
			this.player.release();
			this.player = null;
		}
	}

	public void bindCompletionListener() {
		if (this.player != null) {
			this.player.setOnCompletionListener(this);
		}
	}

	public void bindErrorListener() {
		if (this.player != null) {
			this.player.setOnErrorListener(this);
		}
	}

	public void bindPreparedListener() {
		if (this.player != null) {
			this.player.setOnPreparedListener(this);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// The released player is dropped, so later calls do nothing instead of throwing.
		this.player = null;
		try {
			mp.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returning false makes MediaPlayer also call onCompletion, which releases the player again.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		this.player = null;
		try {
			mp.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		this.state = 0;
		mp.start();
	}
}
