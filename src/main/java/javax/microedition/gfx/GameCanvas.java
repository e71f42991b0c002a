/*
 * Lets application code draw game frames. Each frame calls paint into a fixed 1024x1024 back
 * buffer, clipped to the view size from DisplayInfo. Repaint requests skip the DisplayManager and
 * widen the dirty rectangle of the GameSurfaceView this canvas owns. Key presses, repeats and
 * releases pass an optional game-action filter. They are then forwarded to onKeyDown,
 * handleKeyRepeated or onKeyUp under eventLock, and anything they throw is logged rather than
 * passed on.
 */
package javax.microedition.gfx;

import android.view.View;

import javax.microedition.midlet.DisplayInfo;

public abstract class GameCanvas extends Displayable {
	private Image backBuffer;

	private Graphics graphics;
	private boolean keyFilterEnabled;
	GameSurfaceView canvasView;

	protected GameCanvas() {
		if (canvasView == null) {
			canvasView = new GameSurfaceView(this);
		}

		if (backBuffer == null) {
			// The buffer size is fixed and does not follow the screen size; paintFrame clips
			// drawing to getWidth by getHeight.
			backBuffer = Image.createImage(1024, 1024);
			graphics = backBuffer.getGraphics();
		}
	}

	/**
	 * With the filter on, codes 1, 2, 5, 6 and 8 to 12 are rejected; InputHandler produces these
	 * for the direction, fire and A to D keys. Because mapKey throws for -1, a key code of -1
	 * throws here while the filter is on.
	 */
	private boolean isKeyAllowed(int key) {
		boolean allowed = true;

		if (keyFilterEnabled) {
			// game action codes are filtered out
			switch (mapKey(key)) {
			case 1:
			case 2:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				allowed = false;
				break;
			}
		}

		return allowed;
	}

	@Override
	public void onKeyPressed(int keycode) {
		if (!this.isKeyAllowed(keycode)) {
			return;
		}

		synchronized (DisplayManager.eventLock) {
			try {
				onKeyDown(keycode);
			} catch (Throwable th) {
				DisplayManager.logError(th);
			}
		}
	}

	/**
	 * Takes canvas-relative coordinates. With bounds at (0, 20), repaintRect(5, 5, 10, 10) marks
	 * (5, 25, 10, 10).
	 */
	public final void repaintRect(int x, int y, int w, int h) {
		synchronized (DisplayManager.screenLock) {

			int pX = this.bounds[0] + x;
			int pY = this.bounds[1] + y;
			forwardPaint(pX, pY, w, h, null);
		}
	}

	@Override
	void forwardPaint(int x, int y, int w, int h, Object arg) {
		// extendDirtyRect takes left, right, top and bottom, so the width and height are turned
		// into far edges first.
		canvasView.extendDirtyRect(x, x + w, y, y + h);
	}

	/**
	 * Draws into the back buffer's Graphics; showing the result on screen happens outside this
	 * method.
	 */
	public void paintFrame(long framesPerSecond) {
		graphics.clipRect(0, 0, getWidth(), getHeight());
		paint(graphics);

		// A nonzero rate draws the overlay text twice at the same spot, first black and then
		// white.
		if (framesPerSecond != 0L) {
			graphics.setFont(TextFont.getDefault());

			graphics.setColor(0);
			graphics.drawString(framesPerSecond + " DemoVersion", 10, 10, 0);

			graphics.setColor(0xffffff);
			graphics.drawString(framesPerSecond + " DemoVersion", 10, 10, 0);
		}
	}

	protected abstract void paint(Graphics g);

	protected void onKeyDown(int keycode) {
	}

	@Override
	public View getView() {
		return this.canvasView;
	}

	@Override
	public void onKeyRepeated(int keycode) {
		if (!this.isKeyAllowed(keycode))
			return;

		synchronized (DisplayManager.eventLock) {
			try
			{
				this.handleKeyRepeated(keycode);
			}
			catch (Throwable th)
			{
				DisplayManager.logError(th);
			}
		}
	}

	protected void handleKeyRepeated(int keycode) {
	}


	@Override
	protected void onSizeChanged(int width, int height) {
	}
	

	/**
	 * onSizeChanged is delivered only when the base method left skipPaint false, that is, when
	 * this canvas is current.
	 */
	@Override
    void updateRepaintFlag(int width, int height) {
        super.updateRepaintFlag(width, height);
        if (!skipPaint) {
            synchronized (DisplayManager.eventLock) {
                try {
                    onSizeChanged(width, height);
                } catch (Throwable th) {
                    DisplayManager.logError(th);
                }
            }
        }
    }

	@Override
	public int getWidth() {
		return DisplayInfo.getViewWidth();
	}

	/**
	 * DisplayManager.identity returns its input, so every code except -1 passes through unchanged.
	 */
	public int mapKey(int keycode) {
		int code = DisplayManager.identity(keycode);
		if (code == -1) {
			throw new IllegalArgumentException();
		}
		return code;
	}

	/**
	 * onSuspendChanged runs before the state change, and the state change itself holds screenLock.
	 */
	public void setSuspended(boolean suspended) {
		if (suspended != this.suspended) {
			super.onSuspendChanged(suspended);
			synchronized (DisplayManager.screenLock) {
				super.applySuspended(suspended);
			}
		}
	}
	
	protected void onKeyUp(int keycode) {
	}
	
	@Override
	public int getHeight() {
		return DisplayInfo.getViewHeight();
	}
	
	 public final void repaint() {
	        synchronized (DisplayManager.screenLock) {
	            this.forwardPaint(this.bounds[0], this.bounds[1], this.bounds[2], this.bounds[3], null);
	        }
	    }
	 
	 protected void onShown() {
	    }

    public Image getBackBuffer()
    {
    	return backBuffer;
    }

	@Override
	public void onKeyReleased(int keycode) {
		// Uses the same filter and error handling as presses, but routes to onKeyUp.
		if (!this.isKeyAllowed(keycode)) 
			return;
		
		
		synchronized(DisplayManager.eventLock)
		{
			try
			{
				onKeyUp(keycode);
			}
			catch(Throwable th)
			{
				DisplayManager.logError(th);
			}
		}
		
	}

}
