/*
 * A video view that always measures itself at the screen size reported by DisplayInfo and logs
 * that size on each measure pass.
 */
package javax.microedition.gfx.model;

import android.content.Context;
import android.util.Log;
import android.widget.VideoView;

import javax.microedition.midlet.DisplayInfo;

public class ScreenView extends VideoView {


	/**
	 * Constructs a new <code>ScreenView</code> instance
	 * 
	 * @param context
	 *            The context, containing application object
	 */
	public ScreenView(Context context) {
		super(context);
	}


	/** {@inheritDoc} */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int canvasWidth = DisplayInfo.getScreenWidth();
		final int canvasHeight = DisplayInfo.getScreenHeight();
		Log.i("LLJ_Screen", "CavasWidth:" + canvasWidth + " CavasHeight:"
				+ canvasHeight);
		// The parent's measure specs are ignored, so the layout can never shrink or stretch this
		// view.
		setMeasuredDimension(canvasWidth, canvasHeight);
	}

}
