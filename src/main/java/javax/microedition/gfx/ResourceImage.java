/*
 * Turns image bytes from a stream or a named resource into a bitmap. readAll gathers the bytes and
 * closes the stream; loadStream decodes them and closes the stream too. loadResource builds an
 * image for a plain name through the private constructor.
 */
package javax.microedition.gfx;

import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;
import javax.microedition.resource.ByteConverter;

/**
 * Loads resources into Image objects
 */
class ResourceImage extends Image {

    private ResourceImage() {

    }

    ResourceImage(InputStream inputStream) throws IOException {
        loadStream(inputStream);
    }

    ResourceImage(String resourceName) throws IOException {
        loadStream(MIDlet.getResourceAsStream(resourceName));
    }

    private void ignoreBytes(byte[] bytes) {
    }


    private void decodeBitmap(byte[] bytes, int offset, int length) {
        // Uses decodeOptions from Image, so dithering applies. decodeByteArray returns null for
        // data it cannot decode, and the size reads then throw.
        bitmap = BitmapFactory.decodeByteArray(bytes, offset, length, decodeOptions);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    /**
     * Creates an image for a built-in resource name; names containing path separators are rejected.
     */
    static Image loadResource(String name) {
        if(name.indexOf(47) < 0 && name.indexOf(92) < 0) {
            ResourceImage image = new ResourceImage();
            image.ignoreBytes(ByteConverter.toBytes(name));
            return image;
        } else {
            throw new IllegalArgumentException("illegal character");
        }
    }


    /**
     * Reads the whole stream into a byte array and closes it
     */
    public static byte[] readAll(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until read returns -1. An empty stream yields a zero-length
        // array.
        byte[] buf = new byte[1024];
        while(true) {
            int len = inputStream.read(buf);
            if(len == -1) {
                byteArrayOutputStream.close();
                inputStream.close();
                return byteArrayOutputStream.toByteArray();
            }
            byteArrayOutputStream.write(buf, 0, len);
        }
    }

    /**
     * A null stream raises IOException. Read and decode errors are caught and printed, which
     * leaves bitmap unset, and the stream is closed afterwards either way.
     */
    private void loadStream(InputStream inputStream) throws IOException {
        if(inputStream == null) {
            throw new IOException();
        }
        try {
            byte[] bytes = readAll(inputStream);
            if(bytes != null) {
                decodeBitmap(bytes, 0, bytes.length);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        inputStream.close();
    }
}
