package javax.microedition.resource;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.gfx.DisplayManager;
import javax.microedition.platform.RuntimeFlags;

/**
 * Singleton that turns Android key and touch events into calls on the current displayable.
 */
public class InputHandler {
	private Object lock = new Object();

	public InputHandler(Activity activity) {

	}
	private static InputHandler instance = null;
	
	// Direction, fire and A-D keys map to game action codes,
	// digits, star and pound to their characters.
	private int mapKeyCode(int keyCode)
	{
		// Keys not listed pass through unchanged, so handlers may receive raw Android key codes.
		int phoneKeyCode = keyCode;
		switch (keyCode) {
		case KeyEvent.KEYCODE_ESCAPE:
			phoneKeyCode = -31;
			break;
		case KeyEvent.KEYCODE_BACK:
			phoneKeyCode = -31;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			phoneKeyCode = 1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			phoneKeyCode = 6;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			phoneKeyCode = 2;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			phoneKeyCode = 5;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			phoneKeyCode = 8;
			break;
		case KeyEvent.KEYCODE_POUND:
			phoneKeyCode = (int) '#';
			break;
		case KeyEvent.KEYCODE_STAR:
			phoneKeyCode = (int) '*';
			break;
		case KeyEvent.KEYCODE_A:
			phoneKeyCode = 9;
			break;
		case KeyEvent.KEYCODE_B:
			phoneKeyCode = 10;
			break;
		case KeyEvent.KEYCODE_C:
			phoneKeyCode = 11;
			break;
		case KeyEvent.KEYCODE_D:
			phoneKeyCode = 12;
			break;
		// Enter shares 8 with the D-pad centre, so both act as fire.
		case KeyEvent.KEYCODE_ENTER:
			phoneKeyCode = 8;
			break;
		case KeyEvent.KEYCODE_0:
			phoneKeyCode = (int) '0';
			break;
		case KeyEvent.KEYCODE_1:
			phoneKeyCode = (int) '1';
			break;
		case KeyEvent.KEYCODE_2:
			phoneKeyCode = (int) '2';
			break;
		case KeyEvent.KEYCODE_3:
			phoneKeyCode = (int) '3';
			break;
		case KeyEvent.KEYCODE_4:
			phoneKeyCode = (int) '4';
			break;
		case KeyEvent.KEYCODE_5:
			phoneKeyCode = (int) '5';
			break;
		case KeyEvent.KEYCODE_6:
			phoneKeyCode = (int) '6';
			break;
		case KeyEvent.KEYCODE_7:
			phoneKeyCode = (int) '7';
			break;
		case KeyEvent.KEYCODE_8:
			phoneKeyCode = (int) '8';
			break;
		case KeyEvent.KEYCODE_9:
			phoneKeyCode = (int) '9';
			break;
		default:
			break;
		}
		return phoneKeyCode;
	}

	// 限制只能有一个实例
	public static InputHandler getInstance(Activity activity) {
		if (instance == null) {
			instance = new InputHandler(activity);
		}

		return instance;
	}

	/**
	 * Touch is consumed only while input is enabled and a current displayable exists. Otherwise
	 * this returns false and the event goes on to other handlers.
	 */
	public boolean onTouchEvent(MotionEvent e) {
		boolean consumed = false;
		if (RuntimeFlags.isInputEnabled()&&DisplayManager.getDefault()!=null&&DisplayManager.getDefault().getCurrent()!=null)
		{
			int x = (int) e.getX();
			int y = (int) e.getY();
			// Other actions, such as cancel, are not dispatched but still return true.
			switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				DisplayManager.getDefault().getCurrent()
						.dispatchPointerDown(x, y, e);
				break;
			case MotionEvent.ACTION_UP:
				DisplayManager.getDefault().getCurrent()
						.dispatchPointerUp(x, y, e);
				break;
			case MotionEvent.ACTION_MOVE:
				DisplayManager.getDefault().getCurrent()
						.dispatchPointerDrag(x, y, e);
				break;
			}
			// Blocks the calling thread for up to 20 ms after each touch event, which throttles
			// delivery.
			synchronized (lock) {
				try {
					lock.wait(20);
				} catch (InterruptedException et) {
					et.printStackTrace();
				}
			}
			consumed = true;
		}
		return consumed;
	}

	/**
	 * Unlike touch, keys are dispatched whatever the input flag says. Returning true consumes
	 * every key, back included, while a displayable is current; without one nothing is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// 屏蔽系统菜单
		if (keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		if (DisplayManager.getDefault().getCurrent() == null)
			return false;

		// A repeat count above 1 within 20 ms of the first press is sent as a repeat instead of a
		// press.
		if ((event.getEventTime() - event.getDownTime()) < 20
				&& (event.getRepeatCount() > 1)) {
			DisplayManager.getDefault().getCurrent().onKeyRepeated(mapKeyCode(keyCode));
		} else {
			DisplayManager.getDefault().getCurrent().onKeyPressed(mapKeyCode(keyCode));
		}
		return true;
	}

	/**
	 * Key up is delivered as onKeyReleased, and a canvas takes it as its release through onKeyUp.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (DisplayManager.getDefault().getCurrent() == null)
			return false;
		DisplayManager.getDefault().getCurrent().onKeyReleased(mapKeyCode(keyCode));
		return true;
	}
}
