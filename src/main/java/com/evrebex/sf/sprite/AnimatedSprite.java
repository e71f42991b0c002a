/*
 * Plays frame sequences on a tiled sprite sheet. setAnimation copies a named sequence's frame
 * order, per-frame tick durations, x and y steps and transforms out of AnimationData. play
 * registers the sprite with AnimationManager, and each update call then advances the frame, moves
 * the sprite and applies the transform. Changes to frame, position, transform and visibility are
 * bracketed by markDirty, so GameCanvas grows its repaint bounds over both the old and the new
 * area. addToLayer and removeFromLayer keep LayerManager membership, and layer doubles as the
 * z-order that LayerManager sorts by.
 */
package com.evrebex.sf.sprite;

import com.evrebex.sf.resource.ResourceLoader;

import javax.microedition.gfx.Graphics;
import javax.microedition.gfx.Image;
import javax.microedition.gfx.model.TiledSprite;

/**
 * Sprite that plays named frame sequences described by {@link AnimationData}.
 */
public class AnimatedSprite extends TiledSprite implements Drawable, Animation {
	/**
	 * Must be set before setAnimation is called with a new name; load sets it, the constructors do
	 * not.
	 */
	private AnimationData animationData;
	/**
	 * Name of the loaded sequence; setAnimation compares against it to reuse the current arrays
	 * instead of looking the sequence up again.
	 */
	private String currentName;

	private int currentTransform;
	/**
	 * Update calls counted on the current frame; reset to 0 whenever the frame changes or a
	 * sequence starts.
	 */
	private int frameTimer;
	/**
	 * Per-frame arrays of the current sequence, all indexed by getFrameIndex(); from AnimationData
	 * they share one length, the number of frame ids.
	 */
	private int[] frameSequence;
	private int[] frameDurations;
	private int[] frameDx;
	private int[] frameDy;
	private int[] frameTransforms;
	private String resourceName;
	/**
	 * Multiplies each frame's duration, so 1.0 is normal speed and larger values hold frames
	 * longer.
	 */
	private float speed;
	private int layer;
	private boolean playing;
	private boolean paused;
	/**
	 * True while the sprite is in LayerManager; keeps addToLayer and removeFromLayer from
	 * repeating and gates unforced markDirty.
	 */
	private boolean registered;
	/**
	 * Run when a sequence reaches its end frame, then cleared.
	 */
	private Updatable callback;

	public AnimatedSprite(String resourceName) {
		super(ResourceLoader.loadImage(resourceName));
		currentName = null;
		currentTransform = 0;
		frameTimer = 0;
		frameSequence = null;
		frameDurations = null;
		frameDx = null;
		frameDy = null;
		frameTransforms = null;
		this.resourceName = resourceName;
		speed = 1.0F;
	}

	public AnimatedSprite(String resourceName, int cols, int rows) {
		super(ResourceLoader.loadImage(resourceName), cols, rows);
		currentName = null;
		currentTransform = 0;
		frameTimer = 0;
		frameSequence = null;
		frameDurations = null;
		frameDx = null;
		frameDy = null;
		frameTransforms = null;
		this.resourceName = resourceName;
		speed = 1.0F;
	}

	public AnimatedSprite(String resourceName, int cols, int rows, boolean local) {
		super(ResourceLoader.loadImage(resourceName, local), cols, rows);
		currentName = null;
		currentTransform = 0;
		frameTimer = 0;
		frameSequence = null;
		frameDurations = null;
		frameDx = null;
		frameDy = null;
		frameTransforms = null;
		this.resourceName = resourceName;
		speed = 1.0F;
	}

	public AnimatedSprite(String resourceName, boolean local) {
		super(ResourceLoader.loadImage(resourceName, local));
		currentName = null;
		currentTransform = 0;
		frameTimer = 0;
		frameSequence = null;
		frameDurations = null;
		frameDx = null;
		frameDy = null;
		frameTransforms = null;
		this.resourceName = resourceName;
		speed = 1.0F;
	}

	public AnimatedSprite(Image image, int cols, int rows) {
		super(image, cols, rows);
		currentName = null;
		currentTransform = 0;
		frameTimer = 0;
		frameSequence = null;
		frameDurations = null;
		frameDx = null;
		frameDy = null;
		frameTransforms = null;
		layer = 0;
		playing = false;
		paused = false;
		registered = false;
		speed = 1.0F;
		markDirty(false);
	}

	/**
	 * Builds a sprite from the cached descriptor called name, so AnimationLoader.load must already
	 * have filled the cache or data is null and the next line throws. The descriptor's name
	 * attribute selects the image.
	 */
	public static AnimatedSprite load(String name) {
		AnimationData data = AnimationLoader.getAnimationData(name);
		AnimatedSprite sprite = new AnimatedSprite(
				ResourceLoader.loadImage(data.getName()), data.getWidth(),
				data.getHeight());
		sprite.setAnimationData(data);
		sprite.resourceName = data.getName();
		sprite.speed = 1.0F;
		return sprite;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	@Override
	public void setFrame(int index) {
		// Marking before and after adds both the old and the new bounds to the repaint region;
		// translate, setTransform, moveTo, nextFrame and setPosition use the same pattern.
		markDirty(false);
		super.setFrame(index);
		markDirty(false);
	}

	@Override
	public void translate(int dx, int dy) {
		markDirty(false);
		super.translate(dx, dy);
		markDirty(false);
	}

	public void setAnimationData(AnimationData data) {
		animationData = data;
	}

	public void setAnimation(String name, int startFrame) {
		// Same sequence again: the arrays are kept and only the start frame, its transform and the
		// timer are reset.
		if (currentName != null && currentName.equals(name)) {
			currentTransform = frameTransforms[startFrame];
			setTransform(currentTransform);
			frameTimer = 0;
			setFrame(startFrame);
		} else {
			currentName = name;
			// A name missing from the descriptor gives null here and the next line throws.
			FrameData fd = animationData.getFrameData(name);
			int frameW = fd.getWidth();
			int frameH = fd.getHeight();
			frameSequence = fd.getIds();
			// Attributes 2 to 5 of the descriptor arrive here in order: tick durations, x steps, y
			// steps, then transforms.
			frameDurations = fd.getDurations();
			frameDx = fd.getStepsX();
			frameDy = fd.getStepsY();
			frameTransforms = fd.getTransforms();
			// The frame order is set before setFrame so startFrame counts positions in the new
			// sequence, the same positions that index the per-frame arrays; startFrame must be
			// below the sequence length.
			setFrameOrder(frameSequence);
			setAnchor(frameW, frameH);
			frameTimer = 0;
			setFrame(startFrame);
			currentTransform = frameTransforms[startFrame];
			setTransform(currentTransform);
		}
	}

	/**
	 * The callback is stored before play so update can run it when this sequence reaches its end
	 * frame.
	 */
	public void playWithCallback(String name, Updatable callback) {
		this.callback = callback;
		play(name);
	}

	/**
	 * stop takes the sprite out of AnimationManager and removeFromLayer out of LayerManager; the
	 * image leaves the ResourceLoader cache only when removeFromCache is true.
	 */
	public void unload(boolean removeFromCache) {
		stop();
		removeFromLayer();
		if (removeFromCache) {
			ResourceLoader.removeFromCache(resourceName);
		}
	}

	@Override
	public void setFrameOrder(int[] frames) {
		markDirty(false);
		super.setFrameOrder(frames);
	}

	@Override
	public boolean update() {
		boolean updated = false;
		// Returns true on every call while playing and not paused, whether or not the frame
		// advances.
		if (playing && !paused) {
			int idx = getFrameIndex();
			// The frame is left once the timer reaches duration times speed; otherwise the timer
			// counts up by one, so a frame lasts the threshold plus one call. Example: duration 4,
			// speed 0.5 gives 2.0; calls with timer 0 and 1 only increment, and the third call
			// advances.
			if (frameTimer >= frameDurations[idx] * speed) {
				nextFrame();
				// The step applied is that of the frame being left, read with the old index idx.
				translate(frameDx[idx], frameDy[idx]);
				int newIdx = getFrameIndex();
				// setTransform is called only when the frame index changes, which avoids redundant dirty
				// marks.
				if (currentTransform != frameTransforms[newIdx]) {
					// Transform values are compared, so consecutive frames that share a transform
					// skip setTransform.
					currentTransform = frameTransforms[newIdx];
					setTransform(currentTransform);
				}
				frameTimer = 0;
				// A negative duration marks the end of the sequence
				if (frameDurations[newIdx] < 0) {
					// The end frame has already been shown; the callback is nulled after it runs
					// so it fires once per playWithCallback.
					playing = false;
					stop();
					if (callback != null) {
						callback.update();
						callback = null;
					}
				}
			} else {
				++frameTimer;
			}
			updated = true;
		}
		return updated;
	}

	/**
	 * Unlike unload, always drops the image from the ResourceLoader cache.
	 */
	public void dispose() {
		stop();
		removeFromLayer();
		ResourceLoader.removeFromCache(resourceName);
	}

	@Override
	public void setTransform(int transform) {
		markDirty(false);
		super.setTransform(transform);
		markDirty(false);
	}

	@Override
	public void moveTo(int x, int y) {
		markDirty(false);
		super.moveTo(x, y);
		markDirty(false);
	}

	public void play(String name) {
		setAnimation(name, 0);
		// If an animation is already running, it switches without being re-added to AnimationManager,
		// and paused keeps its value.
		if (!playing) {
			playing = true;
			paused = false;
			AnimationManager.push(this);
		}
	}

	public void play(String name, int startFrame) {
		setAnimation(name, startFrame);
		if (!playing) {
			playing = true;
			paused = false;
			AnimationManager.push(this);
		}
	}

	@Override
	public void draw(Graphics g) {
		// A hidden sprite stays in LayerManager but paints nothing.
		if (isVisible()) {
			paint(g);
		}
	}

	@Override
	public void setVisible(boolean enabled) {
		// Nothing happens when the state is unchanged. The mark is forced so the area is recorded
		// even when markDirty's isVisible() check fails.
		if (enabled != isVisible()) {
			super.setVisible(enabled);
			markDirty(true);
		}
	}

	@Override
	public void nextFrame() {
		markDirty(false);
		super.nextFrame();
		markDirty(false);
	}

	/**
	 * Registers with LayerManager only once. Later calls, even with another layer, are ignored, so
	 * use setLayer to change the layer.
	 */
	public void addToLayer(int layer) {
		if (!registered) {
			registered = true;
			// layer is stored before LayerManager.add because the insertion point is found from
			// zOrder(), which returns it.
			this.layer = layer;
			LayerManager.add(this);
			// Forced, so the bounds are recorded even when the sprite is not visible.
			markDirty(true);
		}
	}

	@Override
	public void setPosition(int x, int y) {
		markDirty(false);
		super.setPosition(x, y);
		markDirty(false);
	}

	/**
	 * Adds the current bounds to the region that needs repainting.
	 */
	public void markDirty(boolean force) {
		// Without force, only registered sprites for which isVisible() holds add their bounds.
		if (force || (registered && isVisible())) {
			GameCanvas.updateMinX(getLeft());
			GameCanvas.updateMinY(getTop());
			GameCanvas.updateMaxX(getRight());
			GameCanvas.updateMaxY(getBottom());
		}
	}

	public void blink() {
		setVisible(!isVisible());
	}

	public void pause() {
		paused = true;
	}

	public void setLayer(int newLayer) {
		// When unregistered, the stored layer is overwritten by the next addToLayer.
		if (layer != newLayer) {
			// layer is updated first because LayerManager.reposition reads the new value through
			// zOrder().
			layer = newLayer;
			if (registered) {
				LayerManager.reposition(this);
			}
		}
	}

	public void resume() {
		paused = false;
	}

	public void stop() {
		playing = false;
		AnimationManager.remove(this);
	}

	public boolean isPlaying() {
		return playing;
	}

	public void removeFromLayer() {
		if (registered) {
			// registered is cleared before the mark, so only the forced markDirty can record the
			// vacated area.
			registered = false;
			LayerManager.remove(this);
			markDirty(true);
		}
	}

	public int getLayer() {
		return layer;
	}

	/**
	 * Left, right, top and bottom come from the screen position and size, and supply the repaint
	 * bounds in markDirty.
	 */
	public int getLeft() {
		return getScreenX();
	}

	@Override
	public int zOrder() {
		return layer;
	}

	public int getRight() {
		return getScreenX() + getWidth();
	}

	public int getTop() {
		return getScreenY();
	}

	public int getBottom() {
		return getScreenY() + getHeight();
	}

	public String getCurrentName() {
		return currentName;
	}
}
