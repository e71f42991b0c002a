package javax.microedition.gfx;

import android.graphics.Bitmap;

/**
 * An image backed by a newly created ARGB_8888 bitmap.
 */
class MutableImage extends Image {

    MutableImage(int width, int height) {
        this.width = width;
        this.height = height;
        // Image.createImage has already rejected non-positive sizes before this runs.
        allocate(width, height);
    }

    private void allocate(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
