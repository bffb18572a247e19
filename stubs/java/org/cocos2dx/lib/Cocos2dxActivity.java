// Stand-in for the cocos2d-x engine's Java side (not served here): an Activity whose content is
// the focused game view. The engine itself, its renderer and its native library are not rebuilt.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    protected boolean mEnableVirtualButton = true;

    public void setEnableVirtualButton(boolean value) {
        mEnableVirtualButton = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxGLSurfaceView view = new Cocos2dxGLSurfaceView(this);
        setContentView(view);
        view.requestFocus();
    }
}
