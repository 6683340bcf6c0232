// Stand-in for the cocos2d-x engine's activity, which no registry serves: a plain
// Activity that brings up the engine's view. The engine itself is not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike cocos2d-x, whose activity gives this view a renderer, none is set here.
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
