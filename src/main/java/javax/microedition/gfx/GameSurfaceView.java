/*
 * Puts a game canvas on screen through OpenGL: the constructor keeps the display awake, installs a
 * TextureRenderer built from this view and takes key focus, while extendDirtyRect gathers the area
 * that needs redrawing in screen pixels.
 */
package javax.microedition.gfx;

import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.midlet.DisplayInfo;

public class GameSurfaceView extends GLSurfaceView {
	
	private SurfaceHolder holder = null;
	
	GameCanvas owner;
	
	boolean ready = false;
	
	private Rect dirtyRect;
	
	public GameSurfaceView(GameCanvas owner){
		
		super(DisplayInfo.context);
		
		this.owner = owner;
		
		holder = getHolder();
		holder.setKeepScreenOn(true);
		setRenderer(new TextureRenderer(this, this));
		setFocusable(true);
		
	}
	
	public void extendDirtyRect(int x1, int x2, int y1, int y2){
		
		// scale to screen coordinates, then grow the dirty rectangle to cover the area
		x1 = (int)( (float)x1*DisplayInfo.getScreenWidth()/((float)DisplayInfo.getViewWidth()) );
		// The float casts keep the ratio exact before truncation, so with view width 240 and
		// screen width 480, x1 10 and x2 50 become 20 and 100.
		x2 = (int)( (float)x2*DisplayInfo.getScreenWidth()/((float)DisplayInfo.getViewWidth()) );
		
		y1 = (int)( (float)y1*DisplayInfo.getScreenHeight()/((float)DisplayInfo.getViewHeight()) );
		y2 = (int)( (float)y2*DisplayInfo.getScreenHeight()/((float)DisplayInfo.getViewHeight()) );
		
		if(dirtyRect == null){
			// Rect takes left, top, right, bottom, so the x and y values are interleaved here;
			// later calls only widen each edge, keeping the union of every area passed in.
			dirtyRect = new Rect(x1, y1, x2, y2);
		} else {
			if(x1 < dirtyRect.left ){
				dirtyRect.left = x1;
			}
			if(x2 > dirtyRect.right ){
				dirtyRect.right = x2;
			}
			if(y1 < dirtyRect.top ){
				dirtyRect.top = y1;
			}
			if(y2 > dirtyRect.bottom ){
				dirtyRect.bottom = y2;
			}
		}
		
	}

}
