// Stand-in for Unity's player activity (the engine can't be had here): a plain Activity that,
// like the engine's player, takes the key events itself, so Android's own Back handling does not finish it.
package com.unity3d.player;

import android.app.Activity;
import android.view.KeyEvent;

public class UnityPlayerActivity extends Activity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
}
