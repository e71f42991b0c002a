package javax.microedition.gfx.model;

import android.view.MotionEvent;

import javax.microedition.gfx.Displayable;
import javax.microedition.gfx.PointerListener;
import javax.microedition.midlet.DisplayInfo;

/**
 * A rectangular shaped region that reacts to touch events and provides
 * boundary shaped data.
 * 
 */
public abstract class TouchRegion implements PointerListener
{

    int x;

    int y;

    int width;

    int height;

    /**
     * These are the full width and height of the slop box. At the default zero, hitTestSlop can
     * never match, because the open interval around x is then empty.
     */
    int hitWidth = 0;

    int hitHeight = 0;

    boolean enabled = true;

    TouchListener listener;

    /**
     * Passed unchanged as the code argument of every TouchListener callback. Nothing in this class
     * assigns it, so it stays 0.
     */
    private int tag = 0;  //used to identify listener tags


    /**
     * Position starts at (0, 0). setWidth and setHeight reject negative sizes with
     * IllegalArgumentException.
     */
    TouchRegion(int width, int height)
    {
        this.setWidth(width);
        this.setHeight(height);
    }
    
    /**
     * Touch x and y are scaled from screen to view coordinates, so region bounds are in view
     * pixels. For example, view 960 and screen 480 give scaleX 2, so touch x 100 tests at 200. The
     * inequalities are strict, so a point exactly on an edge misses.
     */
    private boolean hitTest(int x, int y)
    {
        if (this.enabled)
        {
            float scaleX = (float) DisplayInfo.getViewWidth() / DisplayInfo.getScreenWidth();
            float scaleY = (float) DisplayInfo.getViewHeight() / DisplayInfo.getScreenHeight();
            float viewX = scaleX * x;
            float viewY = scaleY * y;
            if (viewX > this.x && viewX < this.x + this.width && viewY > this.y && viewY < this.y + this.height)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The slop box is centred on the region's top-left corner (x, y), not on its bounds. For
     * example, hitWidth 40 accepts view x in (x - 20, x + 20).
     */
    private boolean hitTestSlop(int x, int y)
    {
        if (this.enabled)
        {
            float scaleX = (float) DisplayInfo.getViewWidth() / DisplayInfo.getScreenWidth();
            float scaleY = (float) DisplayInfo.getViewHeight() / DisplayInfo.getScreenHeight();
            float viewX = scaleX * x;
            float viewY = scaleY * y;
            if (viewX > this.x - (this.hitWidth >> 1) && viewX < this.x + (this.hitWidth >> 1)
                    && viewY > this.y - (this.hitHeight >> 1) && viewY < this.y + (this.hitHeight >> 1))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Translate the touch region by an amount dx and dy.
     */
    public void translate(int dx, int dy)
    {
        this.x += dx;
        this.y += dy;
    }

    /**
     * Pointer has been pressed on the <code>Graphics</code> instance. See
     * {@link PointerListener#onPointerPressed(int, int, MotionEvent)} for
     * details.
     */
    @Override
    public void onPointerPressed(int x, int y, MotionEvent motionEvent)
    {
        // A listener must be set first. onDown fires only for presses inside an enabled region.
        if (this.hitTest(x, y))
        {
            this.listener.onDown(motionEvent, tag);
        }
    }

    /**
     * Register a <code>TouchListener</code> to this <code>TouchRegion</code>
     * object.
     * 
     * @param listener
     *            listener to be registered
     */
    public void setListener(TouchListener listener)
    {
        // The listener is stored before the region registers for pointer events.
        this.listener = listener;
        Displayable.addListener(this);
    }

    /**
     * Set the position of the touch region's top-left corner.
     */
    public void moveTo(int x, int y)
    {
        this.x = x;
        this.y = y;
    }

    /** {@inheritDoc} */
    @Override
    public void onPointerDragged(int x, int y, MotionEvent motionEvent)
    {
        // onMove fires for every drag, even outside the region or while disabled. Only onNearby is
        // gated by the slop test.
        this.listener.onMove(motionEvent, tag);
        if (this.hitTestSlop(x, y))
        {
            this.listener.onNearby(motionEvent, tag);
        }
    }

    /**
     * Enable or disable the touch region.
     * 
     * @param enable
     *            set to FALSE to disable event listening, TRUE to enable.
     */
    public void setVisible(boolean enable)
    {
        // A disabled region fails both hit tests, so onDown, onUp and onNearby stop while onMove
        // still fires.
        this.enabled = enable;
    }

    /** {@inheritDoc} */
    @Override
    public void onPointerReleased(int x, int y, MotionEvent motionEvent)
    {
        if (this.hitTest(x, y))
        {
            this.listener.onUp(motionEvent, tag);
        }
    }

    /**
     * Set hit slop or inactive region.
     * 
     * @param width
     *            width of hit slop region
     * @param height
     *            height of hit slop region
     */
    public void setHitSlop(int width, int height)
    {
        this.hitWidth = width;
        this.hitHeight = height;
    }

    /**
     * Sets the width of this TouchRegion.
     * 
     * @param width
     *            the width in pixels
     * @exception IllegalArgumentException
     *                if the width is less than zero
     */
    void setWidth(int width)
    {
        if (width < 0)
        {
            throw new IllegalArgumentException();
        }

        this.width = width;
    }

    /**
     * Sets the height of this TouchRegion.
     * 
     * @param height
     *            the height in pixels
     * @exception IllegalArgumentException
     *                if the height is less than zero
     */
    void setHeight(int height)
    {
        if (height < 0)
        {
            throw new IllegalArgumentException();
        }

        this.height = height;
    }

    /**
     * @return the x coordinate of this TouchRegion's top-left corner
     */
    public final int getScreenX()
    {
        return this.x;
    }

    /**
     * @return the y coordinate of this TouchRegion's top-left corner
     */
    public final int getScreenY()
    {
        return this.y;
    }

    /**
     * @return the width of this TouchRegion
     */
    public final int getWidth()
    {
        return this.width;
    }

    /**
     * @return the height of this TouchRegion
     */
    public final int getHeight()
    {
        return this.height;
    }

    /**
     * @return whether the input activity is currently enabled.
     */
    public final boolean isVisible()
    {
        return this.enabled;
    }
}
