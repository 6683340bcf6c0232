// Stand-in for the cocos2d-x engine's GL view: it renders nothing, and runs each
// queued event at once on the caller's thread in place of the GL thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

	private static Cocos2dxGLSurfaceView instance;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		instance = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return instance;
	}

	@Override
	public void queueEvent(Runnable event) {
		event.run();
	}
}
