package com.evrebex.sf.sprite;

import javax.microedition.gfx.Graphics;

/**
 * Base class for bitmap-backed sprites that handles position, visibility, and draw color.
 */
public abstract class AbstractSprite implements Drawable {
    /**
     * World X coordinate (top-left reference).
     */
    private int x = 0;

    /**
     * World Y coordinate (top-left reference).
     */
    private int y = 0;

    /**
     * Layer index controlling draw ordering.
     */
    private int layer = 0;

    /**
     * Color set before painting.
     */
    private int color;

    /**
     * Indicates whether the sprite has been registered in the layer manager.
     */
    private boolean added = false;

    /**
     * Controls whether draw() should output anything.
     */
    private boolean visible = true;

    /**
    * Horizontal extent added to x for the right bound.
    */
    protected int width = 0;

    /**
    * Vertical extent added to y for the bottom bound.
    */
    protected int height = 0;

    /**
     * Builds a sprite skeleton without a bound image.
     *
     * @param color Initial draw color.
     */
    public AbstractSprite(int color) {
        this.color = color;
        this.added = false;
        this.visible = true;
        this.width = 0;
        this.height = 0;
        // The sprite is not added yet, so this call marks nothing.
        this.markDirty(false);
    }

    /**
    * Returns the sprite's X offset.
    */
    public int getX() {
        return x;
    }

    public void setColor(int c) {
        // The bounds do not change, but the area is still marked so the next repaint draws the new
        // color.
        this.markDirty(false);
        this.color = c;
        this.markDirty(false);
    }

    /**
    * Offsets the sprite by the given delta and refreshes dirty state.
    */
    public void move(int incX, int incY) {
        // Marking before and after the change covers both the old and new areas, so the vacated
        // pixels are repainted too.
        this.markDirty(false);
        this.x += incX;
        this.y += incY;
        this.markDirty(false);
    }

    /**
     * Draws the sprite pixels onto the shared Graphics context.
     */
    protected abstract void paint(Graphics g);

    /**
     * Sets visibility and marks the sprite's bounds dirty.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        // The mark is forced because a non-forced one skips invisible sprites, and hiding must
        // still mark the area left behind.
        this.markDirty(true);
    }

    /**
     * Returns the sprite's Y offset.
     */
    public int getY() {
        return y;
    }

    /**
     * Registers the sprite with the layer manager if not already added.
     */
    public void addToLayer(int layer) {
        // Repeat calls are ignored, so the layer changes only after removeFromLayer.
        if (!this.added) {
            this.added = true;
            this.layer = layer;
            LayerManager.add(this);
            this.markDirty(true);
        }
    }

    /**
     * Directly sets X and Y while respecting dirty-rectangle semantics.
     */
    public void setPosition(int x, int y) {
        this.markDirty(false);
        this.x = x;
        this.y = y;
        this.markDirty(false);
    }

    /**
     * Draws only when visible, setting color before paint.
     */
    @Override
    public void draw(Graphics g) {
        if (this.isVisible()) {
            // The color is set just before each paint, so subclasses draw with it unless they set
            // their own.
            g.setColor(this.color);
            this.paint(g);
        }
    }

    /**
     * Updates the dirty rectangle maintained by {@link GameCanvas}.
     */
    public void markDirty(boolean force) {
        // Without force, only added and visible sprites mark the dirty rectangle. With x=10, y=20,
        // width=30 and height=40, it reports 10..40 by 20..60.
        if (force || this.added && this.isVisible()) {
            GameCanvas.updateMinX(this.getScreenX());
            GameCanvas.updateMinY(this.getScreenY());
            GameCanvas.updateMaxX(this.getRight());
            GameCanvas.updateMaxY(this.getBottom());
        }
    }

    /**
    * Returns the vertical extent.
    */
    public int getHeight() {
        return height;
    }

    /**
    * Returns the horizontal extent.
    */
    public int getWidth() {
        return width;
    }

    /**
    * Returns the left bound (same as x).
    */
    public int getScreenX() {
        return this.getX();
    }

    /**
    * Returns the top bound (same as y).
    */
    public int getScreenY() {
        return this.getY();
    }

    /**
     * Right bound used for dirty rectangle calculations.
    */
    public int getRight() {
        // width and height extend the bounds only right and down from x and y, never left or
        // up.
        return this.getX() + this.getWidth();
    }

    /**
     * Bottom bound used for dirty rectangle calculations.
     */
    public int getBottom() {
        return this.getY() + this.getHeight();
    }

    /**
     * Indicates whether draw() should render.
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Removes the sprite from the layer manager when present.
     */
    public void removeFromLayer() {
        if (this.added) {
            this.added = false;
            LayerManager.remove(this);
            // The mark is forced after removal so the area the sprite leaves is repainted.
            this.markDirty(true);
        }
    }

    /**
     * Returns the draw layer for layer ordering (Drawable implementation).
     */
    @Override
    public int zOrder() {
        return this.layer;
    }
}
