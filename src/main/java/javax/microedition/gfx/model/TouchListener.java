package javax.microedition.gfx.model;

import android.view.MotionEvent;

/**
 * A listener interface for touch events on <code>TouchRegion</code>
 * implementations.
 * 
 */
public  interface TouchListener {
	
	/**
	 * The pointer has been released inside the registered
	 * <code>TouchRegion</code> implementation object.
	 * 
	 * @param motionEvent
	 *            <code>MotionEvent</code> object associated with this event
	 * @param code
	 *            tag of the region that received the event
	 */
	void onUp(MotionEvent motionEvent, int code);

	/**
	 * The pointer has been pressed inside the registered
	 * <code>TouchRegion</code> implementation object.
	 * 
	 * @param motionEvent
	 *            <code>MotionEvent</code> object associated with this event
	 * @param code
	 *            tag of the region that received the event
	 */
	void onDown(MotionEvent motionEvent, int code);

	/**
	 * The pointer has been dragged while the registered
	 * <code>TouchRegion</code> is listening.
	 * 
	 * @param motionEvent
	 *            <code>MotionEvent</code> object associated with this event
	 * @param code
	 *            tag of the region that received the event
	 */
	void onMove(MotionEvent motionEvent, int code);

	/**
	 * The pointer has been dragged within the hit slop area around the
	 * position of the registered <code>TouchRegion</code>.
	 * 
	 * @param motionEvent
	 *            <code>MotionEvent</code> object associated with this event
	 * @param code
	 *            tag of the region that received the event
	 */
	void onNearby(MotionEvent motionEvent, int code);

}
