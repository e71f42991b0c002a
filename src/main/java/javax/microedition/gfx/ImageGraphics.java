/*
 * Draws on an image's bitmap through a Canvas sized to that image. setColor, translate and
 * clipRect lock on the instance so state changes from several threads do not interleave.
 */
package javax.microedition.gfx;

import android.graphics.Canvas;

/**
 * Graphics that draws onto the bitmap of an image
 */
class ImageGraphics extends Graphics {
    ImageGraphics(Image image) {
        super(image.getWidth(), image.getHeight());
        this.image = image;
        this.canvas = new Canvas(image.getBitmap());
    }

    public void setColor(int color) {
        synchronized(this) {
            super.setColor(color);
        }
    }

    public void translate(int x, int y) {
        synchronized(this) {
            super.translate(x, y);
        }
    }

    public void clipRect(int x, int y, int width, int height) {
        synchronized(this) {
            super.clipRect(x, y, width, height);
        }
    }
}
