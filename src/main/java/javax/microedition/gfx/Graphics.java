package javax.microedition.gfx;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

/**
 * Draws through an Android Canvas and records in maxX and maxY the furthest right and bottom edge
 * any call has drawn.
 */
public class Graphics {
    // J2ME anchor bits; an anchor is one horizontal bit plus one vertical bit, e.g. TOP | LEFT = 20.
    public static final int HCENTER = 1;
    public static final int VCENTER = 2;
    public static final int LEFT = 4;
    public static final int RIGHT = 8;
    public static final int TOP = 16;
    public static final int BOTTOM = 32;
    private static PaintFlagsDrawFilter bitmapFilter;
    protected Canvas canvas;
    private int textAlignOffset;
    private Paint paint;
    private Paint.FontMetrics fontMetrics;
    private RectF rectBuffer;
    private TextFont font;
    private int alignment;

    private int translateX;
    private int translateY;
    private int maxX;
    private int maxY;
    private int color;
    private int luma;
    private Rect clipBounds;
    private int shade;
    private int clipOffset;
    Image image;
    private short width;
    private short height;

    protected Graphics() {
        this.clipBounds = new Rect();
        this.rectBuffer = new RectF();
        init();
    }

    /**
     * Creates a graphics context of the given size.
     */
    Graphics(int width, int height) {
        this.clipBounds = new Rect();
        this.rectBuffer = new RectF();
        init();

        image = null;
        // Sizes are masked to 15 bits to fit a short, e.g. 0x8000 + 10 becomes 10.
        this.width = (short)(width & 0x7fff);
        this.height = (short)(height & 0x7fff);
        reset();
    }

    private static int luminance(int r, int g, int b) {
        // Weights add up to 255 and the result is shifted down by 8, so white gives 255 * 255 >> 8
        // = 254.
        return r * 76 + g * 150 + b * 29 >> 8;
    }

    private int computeShade(int color, int luma, boolean useDither) {
        return 0;
    }

    private int computeOffsetX(Image image, int transform) {
        return 0;
    }
    /**
     * Creates a Graphics object, drawing on the image if one is given
     */
    static Graphics createGraphics(Image image) {
        // A null image gives a default-display-sized context with no canvas, for which setClip
        // only records clipBounds.
        return image == null ? new Graphics(DisplayManager.defaultWidth, DisplayManager.defaultHeight) : new ImageGraphics(image);
    }

    private int computeOffsetY(Image image, int transform) {
        return 0;
    }

    /**
     * How far an anchor moves the top-left corner back from the given point along one axis: half
     * the size for the centre bit, the whole size for the end (right or bottom) bit.
     */
    private static int anchorOffset(int anchor, int size, int centre, int end) {
        return (anchor & centre) != 0 ? size / 2 : (anchor & end) != 0 ? size : 0;
    }

    /**
     * Sets the Paint alignment and the y offset that drawString adds, since Canvas.drawText places
     * y at the text baseline. Values not listed leave the Paint alignment unchanged and the offset
     * 0.
     */
    private void setAlignment(int flags) {
        this.alignment = flags;
        this.textAlignOffset = 0;
        switch(flags) {
            case 0:
            case 20:
                this.paint.setTextAlign(Paint.Align.LEFT);
                this.textAlignOffset = this.font.getHeight() - 6;
                break;
            case 17:
                this.paint.setTextAlign(Paint.Align.CENTER);
                this.textAlignOffset = this.font.getHeight() - 6;
                break;
            case 24:
                this.paint.setTextAlign(Paint.Align.RIGHT);
                this.textAlignOffset = this.font.getHeight() - 6;
                break;
            case 33:
                this.paint.setTextAlign(Paint.Align.CENTER);
                // The offset was just reset to 0, so these cases end at -3.
                this.textAlignOffset -= 3;
                break;
            case 36:
                this.paint.setTextAlign(Paint.Align.LEFT);
                this.textAlignOffset -= 3;
                break;
            case 40:
                this.paint.setTextAlign(Paint.Align.RIGHT);
                this.textAlignOffset -= 3;
                break;
            case 65:
                this.paint.setTextAlign(Paint.Align.CENTER);
                this.textAlignOffset = -4;
                break;
            case 68:
                this.paint.setTextAlign(Paint.Align.LEFT);
                this.textAlignOffset = -4;
                break;
            case 72:
                this.paint.setTextAlign(Paint.Align.RIGHT);
                this.textAlignOffset = -4;
        }
    }

    /**
     * Bounds only ever grow; nothing here shrinks them.
     */
    private void expandBounds(int right, int bottom) {
        if(this.maxX < right) {
            this.maxX = right;
        }
        if(this.maxY < bottom) {
            this.maxY = bottom;
        }
    }

    private void init() {
        this.paint = new Paint();
        this.fontMetrics = paint.getFontMetrics();
        this.font = TextFont.getDefault();
        // A single filter instance is shared by every Graphics.
        if(bitmapFilter == null) {
            bitmapFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);
        }
    }

    /**
     * Gets the current X coordinate of the translation origin in this graphics context.
     */
    public int getTranslateX() {
        return translateX;
    }

    public void setColor(int rgb) {
        int r = (rgb >> 16) & 255;
        int g = (rgb >> 8) & 255;
        int b = rgb & 255;
        // The alpha byte is dropped, so painting is always opaque.
        this.color = rgb & 0xffffff;
        this.luma = luminance(r, g, b);
        this.shade = this.computeShade(this.color, this.luma, false);
        paint.setARGB(0xff, r, g, b);
    }

    /**
     * Translates the origin of the graphics context to the point (x, y) in the current coordinate system.
     */
    public void translate(int x, int y) {
        this.translateX += x;
        this.translateY += y;
        canvas.translate(x, y);
    }

    /**
     * Sets the current clip to the rectangle specified by the given coordinates.
     */
    public void clipRect(int x, int y, int width, int height) {
        clipBounds.set(x, y, x + width, y + height);
        // REPLACE discards the previous clip instead of intersecting with it.
        canvas.clipRect(clipBounds, Region.Op.REPLACE);
    }

    /**
     * Draws the specified rounded corner rectangle's outline using the current color.
     */
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        paint.setStyle(Paint.Style.STROKE);
        rectBuffer.set(x, y, x + width, y + height);
        canvas.drawRoundRect(rectBuffer, arcWidth, arcHeight, paint);
        expandBounds(x + width, y + height);
    }

    /**
     * Draws the specified String using the current font and color.
     */
    public void drawString(String str, int x, int y, int alignment) {
        setAlignment(alignment);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(str, x, textAlignOffset + y, paint);
        // Bounds use the measured text width and the font height from the given x and y, not the
        // shifted baseline.
        expandBounds((int) (x + paint.measureText(str)), getFont().getHeight() + y);
    }

    /**
     * Sets the font, or the default font when null.
     */
    public void setFont(TextFont font) {
        // A null font falls back to the default font.
        this.font = font == null ? TextFont.getDefault() : font;
        paint.setTypeface(this.font.getTypeface());
        paint.setTextSize(this.font.getSize());
        paint.setUnderlineText(this.font.isUnderlined());
    }

    /**
     * Draws the specified image at the given position.
     */
    public void drawImage(Image image, int x, int y, int alignment) {
        setAlignment(alignment);
        // The anchor says which point of the bitmap lies at x, y; e.g. BOTTOM | RIGHT (40) puts
        // its bottom-right corner there.
        x -= anchorOffset(alignment, image.getWidth(), HCENTER, RIGHT);
        y -= anchorOffset(alignment, image.getHeight(), VCENTER, BOTTOM);
        canvas.drawBitmap(image.getBitmap(), x, y, paint);
        expandBounds(image.getWidth() + x, image.getHeight() + y);
    }

    /**
     * Draws a region of an image applying transform at the destination point.
     */
    public void drawRegion(Image image, int sourceX, int sourceY, int width, int height, int transform, int destX, int destY, int anchor) {
        // save/restore keeps the transforms and the clip below from leaking into later calls.
        canvas.save();
        setAlignment(anchor);
        int dx = 0, dy = 0;
        // The anchor applies to the drawn region, whose sides swap under transforms 4 to 7.
        destX -= anchorOffset(anchor, transform < 4 ? width : height, HCENTER, RIGHT);
        destY -= anchorOffset(anchor, transform < 4 ? height : width, VCENTER, BOTTOM);

        // mirror and rotate about the destination point
        switch(transform) {
            case 1:
                canvas.scale(-1, 1, destX, destY);
                canvas.rotate(180.0f, destX, destY);
                dy = height;
                break;
            case 2:
                canvas.scale(-1, 1, destX, destY);
                dx = width;
                break;
            case 3:
                canvas.rotate(180.0f, destX, destY);
                dy = height;
                dx = width;
                break;
            case 4:
                canvas.scale(-1, 1, destX, destY);
                canvas.rotate(90.0f, destX, destY);
                break;
            case 5:
                canvas.rotate(90.0f, destX, destY);
                dy = height;
                break;
            case 6:
                canvas.rotate(270.0f, destX, destY);
                dx = width;
                break;
            case 7:
                canvas.scale(-1, 1, destX, destY);
                canvas.rotate(270.0f, destX, destY);
                dy = height;
                dx = width;
                break;
        }
        // Both offsets are currently 0, so x and y equal the destination point.
        int x = computeOffsetX(image, transform);
        int y = computeOffsetY(image, transform);
        x += destX;
        y += destY;

        // The clip shows only width by height pixels, and the bitmap is shifted by the source
        // offset. For example, sourceX 16 with destX 100 draws the bitmap at 84, so source pixel
        // 16 lands at 100.
        canvas.clipRect(x - dx, y - dy, (x - dx) + width, (y - dy) + height);
        canvas.drawBitmap(image.getBitmap(), (x - dx) - sourceX, (y - dy) - sourceY, paint);
        expandBounds((x - dx) + width, (y - dy) + height);
        canvas.restore();
    }

    /**
     * Gets the current Y coordinate of the translation origin in this graphics context.
     */
    public int getTranslateY() {
        return translateY;
    }

    /**
     * Fills the specified rectangle with the current color.
     */
    public void fillRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
        expandBounds(x + width, y + height);
    }

    /**
     * Fills the specified rounded corner rectangle with the current color.
     */
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        paint.setStyle(Paint.Style.FILL);
        rectBuffer.set(x, y, x + width, y + height);
        canvas.drawRoundRect(rectBuffer, arcWidth, arcHeight, paint);
        expandBounds(x + width, y + height);
    }

    /**
     * Gets the current font.
     */
    public TextFont getFont() {
        return font;
    }

    /**
     * Draws the outline of the specified rectangle using the current color.
     */
    public void drawRect(int x, int y, int width, int height) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + width, y + height, paint);
        expandBounds(x + width, y + height);
    }

    /**
     * Fills the specified arc's internal region using the current color.
     */
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        paint.setStyle(Paint.Style.FILL);
        rectBuffer.set(x, y, x + width, y + height);
        // useCenter fills the pie slice out to the centre, not just the chord's segment.
        canvas.drawArc(rectBuffer, startAngle, arcAngle, true, paint);
        expandBounds(x + width, y + height);
    }

    void reset() {
        // Clips to the full stored size.
        this.setClip(0, 0, width, height);
    }

    /**
     * Also resets the translation fields, font and colour state. Without a canvas, only clipBounds
     * is recorded.
     */
    void setClip(int x, int y, int width, int height) {
        this.translateX = this.translateY = 0;
        this.font = TextFont.getDefault();
        this.clipOffset = 0;
        this.shade = this.luma = this.color = 0;
        this.shade = this.computeShade(this.color, this.luma, true);
        if(this.canvas != null) {
            this.clipRect(x, y, width - x, height - y);
        } else {
            clipBounds.set(x, y, x + width, y + height);
        }
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        paint.setStyle(Paint.Style.STROKE);
        rectBuffer.set(x, y, x + width, y + height);
        canvas.drawArc(rectBuffer, startAngle, arcAngle, false, paint);
        expandBounds(x + width, y + height);
    }
}
