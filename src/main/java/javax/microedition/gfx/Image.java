/*
 * Wraps an Android Bitmap and reports its size. The factories return a MutableImage for a blank
 * size, or a ResourceImage decoded from a stream or a name. A failed decode's
 * IllegalArgumentException is turned into IOException. getGraphics draws onto the bitmap.
 */
package javax.microedition.gfx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Image {
    protected Bitmap bitmap;
    BitmapFactory.Options decodeOptions;
    int width;
    int height;


    /**
     * Subclasses decode with these options, so decoded bitmaps are dithered.
     */
    Image() {
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inDither = true;
    }

    /**
     * Creates a mutable Image of the given size.
     */
    public static Image createImage(int width, int height) {
        // A zero or negative size is rejected before any bitmap is allocated.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        return new MutableImage(width, height);
    }

    /**
     * Creates an Image object from the specified InputStream.
     */
    public static Image createImageFromStream(InputStream in) throws IOException {
        try {
            return new ResourceImage(in);
        } catch (IllegalArgumentException e) {
            throw new IOException();
        }
    }

    /**
     * Creates an Image object from the specified file name.
     */
    public static Image createImageFromName(String filename) throws IOException {
        try {
            return new ResourceImage(filename);
        } catch (IllegalArgumentException e) {
            throw new IOException();
        }
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            throw new NullPointerException("bitmap is null");
        }
        return bitmap;
    }

    public Graphics getGraphics() {
        return Graphics.createGraphics(this);
    }

    /**
     * Reads the bitmap each call, keeping the field in step. It throws if no bitmap was set.
     */
    public int getWidth() {
        width = bitmap.getWidth();
        return width;
    }

    public int getHeight() {
        height = bitmap.getHeight();
        return height;
    }

}
