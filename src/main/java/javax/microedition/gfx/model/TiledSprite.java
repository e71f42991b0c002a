package javax.microedition.gfx.model;

import javax.microedition.gfx.Graphics;
import javax.microedition.gfx.Image;

/**
 * {@code TiledSprite} is a component that presents viewable images arranged in
 * fixed size grid.
 * 
 */
public class TiledSprite extends TouchRegion
{

    // if the animation order is customized
    private boolean customOrder;

    // sprite image sheet
    Image sheet;

    // total number of frames
    int frameCount;

    // x coordinates of each frame
    int[] frameX;

    // y coordinates of each frame
    int[] frameY;

    // width of each frame
    int frameWidth;

    // height of each frame
    int frameHeight;

    // order of each frame
    int[] frameOrder;

    // x coordinate of the reference point inside a frame
    int referenceX;

    // y coordinate of the reference point inside a frame
    int referenceY;

    // x coordinate of the sprite region inside a frame
    int regionX;

    // y coordinate of the sprite region inside a frame
    int regionY;

    // sprite region width
    int regionWidth;

    // sprite region height
    int regionHeight;

    // sprite transform
    int transform;

    // transformed x coordinate of the sprite region
    int transformedX;

    // transformed y coordinate of the sprite region
    int transformedY;

    // transformed sprite region width
    int transformedWidth;

    // transformed sprite region height
    int transformedHeight;

    // frame index in the order array
    private int frameIndex;

    /**
     * Constructs a new {@code TiledSprite} with specific x and y coordinate in
     * the scene, width and height.
     * 
     * @param x
     *            x coordinate in the scene
     * @param y
     *            y coordinate in the scene
     * @param width
     *            {@code TiledSprite} width
     * @param height
     *            {@code TiledSprite} height
     */
    public TiledSprite(int x, int y, int width, int height)
    {
        // No sheet or frames are set here. Frame and drawing methods work only on sprites built
        // with a sheet.
        super(width, height);
        super.moveTo(x, y);
        super.setVisible(true);
    }

    /**
     * Constructs a new {@code TiledSprite} with a sprite sheet
     * 
     * @param image
     *            sprite sheet
     */
    public TiledSprite(Image image)
    {
        // The whole image is treated as a single frame: frameCount 1, order {0}.
        super(image.getWidth(), image.getHeight());
        this.initFrames(image, image.getWidth(), image.getHeight(), false);
        // update copies the width and height set by super() into the sprite region.
        this.update();
        // transform is already 0, so the position shift cancels. This call only fills in the
        // transformed region and frame size.
        this.applyTransform(0);
    }

    /**
     * Constructs a new {@code TiledSprite} with a sprite sheet
     * 
     * @param sheet
     *            sprite sheet
     * @param frameWidth
     *            width of a frame
     * @param frameHeight
     *            height of a frame
     */
    public TiledSprite(Image sheet, int frameWidth, int frameHeight)
    {
        super(frameWidth, frameHeight);
        // The sheet must divide evenly into frames. For example, a 96x64 sheet with 32x32 frames
        // gives 3 columns by 2 rows, 6 frames. Zero sizes pass super() but are rejected here,
        // before the modulo could divide by zero.
        if (frameWidth < 1 || frameHeight < 1 || sheet.getWidth() % frameWidth != 0
                || sheet.getHeight() % frameHeight != 0)
        {
            throw new IllegalArgumentException();
        }
        initFrames(sheet, frameWidth, frameHeight, false);
        update();
        applyTransform(0);
    }

    /**
     * Resets the sprite region to the current size
     */
    private void update()
    {
        this.regionX = 0;
        this.regionY = 0;
        this.regionWidth = this.width;
        this.regionHeight = this.height;
    }

    /**
     * Initializes frames. If the parameter <code>keepFrameIndex</code> is true, the
     * frame index keeps unchanged. Else the frameIndex set to the first frame.
     * 
     * @param image
     *            sprite sheet
     * @param frameWidth
     *            width of a frame
     * @param frameHeight
     *            height of a frame
     * @param keepFrameIndex
     *            if it is true, keep the frame index unchanged
     */
    private void initFrames(Image image, int frameWidth, int frameHeight, boolean keepFrameIndex)
    {
        int width = image.getWidth();
        int height = image.getHeight();
        int columns = width / frameWidth;
        int rows = height / frameHeight;
        this.sheet = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = columns * rows;
        this.frameX = new int[this.frameCount];
        this.frameY = new int[this.frameCount];
        if (!keepFrameIndex)
        {
            this.frameIndex = 0;
        }
        // A custom order is left untouched; only the default order is rebuilt for the new frame
        // count.
        if (!this.customOrder)
        {
            this.frameOrder = new int[this.frameCount];
        }
        int frame = 0;
        // Frames are numbered row-major. With 3 columns of 32-pixel frames, the frame at x 32, y
        // 32 gets index 4.
        for (int y = 0; y < height; y += frameHeight)
        {
            for (int x = 0; x < width; x += frameWidth)
            {
                this.frameX[frame] = x;
                this.frameY[frame] = y;
                if (!this.customOrder)
                {
                    this.frameOrder[frame] = frame;
                }
                frame++;
            }
        }
    }

    /**
     * Modifies the region of the sprite sheet with the specific transform.
     * 
     * @param transform
     *            transform code, 0 to 7
     */
    private void applyTransform(int transform)
    {
        // This keeps the reference point fixed on screen: the old transform's offset of
        // (referenceX, referenceY) is added and the new one subtracted. It must run before
        // this.transform is overwritten. For example, with frameWidth 32 and column 0, going from
        // 0 to 2 lowers x by 31.
        this.x = this.x + this.transformX(this.referenceX, this.referenceY, this.transform)
                - this.transformX(this.referenceX, this.referenceY, transform);
        this.y = this.y + this.transformY(this.referenceX, this.referenceY, this.transform)
                - this.transformY(this.referenceX, this.referenceY, transform);
        // An invalid code throws in transformX before x is assigned, so the position stays
        // unchanged.
        this.updateTransformed(transform);
        this.transform = transform;
    }

    /**
     * Calculates the transformed region.
     * 
     * @param trans
     *            transform code, 0 to 7
     */
    private void updateTransformed(int trans)
    {
        // Codes 4 to 7 swap the axes, so width and height become frameHeight and frameWidth; codes
        // 0 to 3 keep the frame size. Either way, any touch size given earlier is replaced.
        switch (trans)
        {
        case 0:
            this.transformedX = this.regionX;
            this.transformedY = this.regionY;
            this.transformedWidth = this.regionWidth;
            this.transformedHeight = this.regionHeight;
            this.width = this.frameWidth;
            this.height = this.frameHeight;
            break;
        case 1:
            this.transformedY = this.frameHeight - (this.regionY + this.regionHeight);
            this.transformedX = this.regionX;
            this.transformedWidth = this.regionWidth;
            this.transformedHeight = this.regionHeight;
            this.width = this.frameWidth;
            this.height = this.frameHeight;
            break;
        case 2:
            this.transformedX = this.frameWidth - (this.regionX + this.regionWidth);
            this.transformedY = this.regionY;
            this.transformedWidth = this.regionWidth;
            this.transformedHeight = this.regionHeight;
            this.width = this.frameWidth;
            this.height = this.frameHeight;
            break;
        case 3:
            this.transformedX = this.frameWidth - (this.regionWidth + this.regionX);
            this.transformedY = this.frameHeight - (this.regionHeight + this.regionY);
            this.transformedWidth = this.regionWidth;
            this.transformedHeight = this.regionHeight;
            this.width = this.frameWidth;
            this.height = this.frameHeight;
            break;
        case 4:
            this.transformedY = this.regionX;
            this.transformedX = this.regionY;
            this.transformedHeight = this.regionWidth;
            this.transformedWidth = this.regionHeight;
            this.width = this.frameHeight;
            this.height = this.frameWidth;
            break;
        case 5:
            this.transformedX = this.frameHeight - (this.regionHeight + this.regionY);
            this.transformedY = this.regionX;
            this.transformedHeight = this.regionWidth;
            this.transformedWidth = this.regionHeight;
            this.width = this.frameHeight;
            this.height = this.frameWidth;
            break;
        case 6:
            this.transformedX = this.regionY;
            this.transformedY = this.frameWidth - (this.regionWidth + this.regionX);
            this.transformedHeight = this.regionWidth;
            this.transformedWidth = this.regionHeight;
            this.width = this.frameHeight;
            this.height = this.frameWidth;
            break;
        case 7:
            this.transformedX = this.frameHeight - (this.regionHeight + this.regionY);
            this.transformedY = this.frameWidth - (this.regionWidth + this.regionX);
            this.transformedHeight = this.regionWidth;
            this.transformedWidth = this.regionHeight;
            this.width = this.frameHeight;
            this.height = this.frameWidth;
            break;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Calculates the x coordinate of the position after transform.
     * 
     * @param x
     *            x coordinate to be calculated
     * @param y
     *            y coordinate to be calculated
     * @param trans
     *            transform of sprite sheet
     * @return the result x coordinate
     */
    int transformX(int x, int y, int trans)
    {
        // Mirrored axes use size - coordinate - 1, so the last pixel maps to 0. For example,
        // frameWidth 32 and x 0 under code 2 give 31.
        switch (trans)
        {
        case 0:
        case 1:
            break;
        case 2:
        case 3:
            x = this.frameWidth - x - 1;
            break;
        case 4:
        case 6:
            x = y;
            break;
        case 5:
        case 7:
            x = this.frameHeight - y - 1;
            break;
        default:
            throw new IllegalArgumentException();
        }
        return x;
    }

    /**
     * Sets frame index as index.
     * 
     * @param frameIndex
     *            index in the frame order
     * @exception IndexOutOfBoundsException
     *                if the index is less than 0 or not less than the length
     *                of the frame order
     */
    public void setFrame(int frameIndex)
    {
        // The index points into frameOrder, not the sheet. The bound is the order length, which
        // may differ from frameCount.
        if (frameIndex < 0 || frameIndex >= this.frameOrder.length)
        {
            throw new IndexOutOfBoundsException();
        }
        this.frameIndex = frameIndex;
    }

    /**
     * Draws the current frame at the sprite position with its transform.
     * 
     * @param g
     *            the graphics object to be rendered
     */
    public final void paint(Graphics g)
    {
        if (g == null)
        {
            throw new NullPointerException();
        }
        // A disabled sprite is not drawn, as well as ignoring touches.
        if (this.enabled)
        {
            // The order entry selects the sheet frame. With order {2, 0}, index 0 draws frame 2.
            g.drawRegion(this.sheet, this.frameX[this.frameOrder[this.frameIndex]],
                    this.frameY[this.frameOrder[this.frameIndex]], this.frameWidth, this.frameHeight,
                    this.transform, this.x, this.y, 20);
        }
    }

    /**
     * Sets the animation order of the frames. A null order restores the
     * default order.
     * 
     * @param order
     *            sprite animation sequence
     */
    public void setFrameOrder(int[] order)
    {
        // null restores the identity order and resets the index. An empty array is rejected, so
        // frameOrder never has zero length and nextFrame's modulo stays defined.
        if (order == null)
        {
            this.frameIndex = 0;
            this.customOrder = false;
            this.frameOrder = new int[this.frameCount];
            for (int i = 0; i < this.frameCount; i++)
            {
                this.frameOrder[i] = i;
            }
            return;
        }
        if (order.length < 1)
        {
            throw new IllegalArgumentException();
        }
        // Every entry is checked before any state changes, so a rejected order leaves the old one
        // in place.
        for (int i = 0; i < order.length; i++)
        {
            if (order[i] < 0 || order[i] >= this.frameCount)
            {
                throw new ArrayIndexOutOfBoundsException();
            }
        }
        this.customOrder = true;
        this.frameOrder = new int[order.length];
        // The array is copied, so later changes to the caller's array do not affect the sprite.
        System.arraycopy(order, 0, this.frameOrder, 0, order.length);
        this.frameIndex = 0;
    }

    /**
     * Calculates the y coordinate of the position after transform.
     * 
     * @param x
     *            x coordinate to be transformed
     * @param y
     *            y coordinate to be transformed
     * @param trans
     *            transform of sprite
     * @return result y coordinate
     */
    int transformY(int x, int y, int trans)
    {
        // Codes 6 and 7 take the y from the mirrored x. For example, frameWidth 32 and
        // x 5 give 26.
        switch (trans)
        {
        case 0:
        case 2:
            break;
        case 1:
        case 3:
            y = this.frameHeight - y - 1;
            break;
        case 4:
        case 5:
            y = x;
            break;
        case 6:
        case 7:
            y = this.frameWidth - x - 1;
            break;
        default:
            throw new IllegalArgumentException();
        }
        return y;
    }

    /**
     * Set the transform of the sprite.
     * 
     * @param trans
     *            transform of sprite
     */
    public void setTransform(int trans)
    {
        applyTransform(trans);
    }

    /**
     * Increments the frame index as a looper.
     */
    public void nextFrame()
    {
        // Wraps after the last order entry: with 4 entries, index 3 goes to 0.
        this.frameIndex = (this.frameIndex + 1) % this.frameOrder.length;
    }

    /**
     * Moves the sprite so that its transformed reference point lies at the
     * given position.
     */
    public void setPosition(int x, int y)
    {
        // This is the inverse of getX and getY. Afterwards getX() returns x.
        this.x = x - this.transformX(this.referenceX, this.referenceY, this.transform);
        this.y = y - this.transformY(this.referenceX, this.referenceY, this.transform);
    }

    /**
     * Sets the reference point inside a frame.
     */
    public void setAnchor(int x, int y)
    {
        // The sprite is not moved. getX, getY and later transforms use the new point.
        this.referenceX = x;
        this.referenceY = y;
    }

    // x coordinate of the transformed reference point
    public int getX()
    {
        return this.x + this.transformX(this.referenceX, this.referenceY, this.transform);
    }

    // y coordinate of the transformed reference point
    public int getY()
    {
        return this.y + this.transformY(this.referenceX, this.referenceY, this.transform);
    }

    /**
     * Returns the current sprite frame index.
     * 
     * @return the current frame index
     */
    public final int getFrameIndex()
    {
        return this.frameIndex;
    }
}
