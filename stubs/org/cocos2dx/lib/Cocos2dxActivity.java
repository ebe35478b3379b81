/*
 * STAND-IN for the Cocos2d-x engine's Java layer (org.cocos2dx.lib), which no registry serves.
 * Only what this project calls: no engine, no Lua and no GL rendering run here. The GL thread is a
 * plain HandlerThread, so that calls queued for Lua run off the UI thread, as in the engine.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Cocos2dxActivity extends Activity {
    private static Context sContext = null;
    private FrameLayout mFrameLayout;
    private HandlerThread mGLThread;
    private Handler mGLHandler;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLThread = new HandlerThread("GLThread");
        mGLThread.start();
        mGLHandler = new Handler(mGLThread.getLooper());
        mFrameLayout = new FrameLayout(this);
        mFrameLayout.addView(onCreateView());
        setContentView(mFrameLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mGLThread.quitSafely();
    }

    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /**
     * The engine queues the runnable on its GL view's render thread with queueEvent; here it goes
     * to the HandlerThread's looper, which runs posts one at a time in order with nothing drawn.
     */
    public void runOnGLThread(Runnable runnable) {
        mGLHandler.post(runnable);
    }

    // Shows the drawable over the game and takes it away after millis.
    public void addSplashView(int drawableId, int millis) {
        final ImageView splash = new ImageView(this);
        splash.setImageResource(drawableId);
        splash.setScaleType(ImageView.ScaleType.FIT_XY);
        mFrameLayout.addView(splash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFrameLayout.removeView(splash);
            }
        }, millis);
    }

    // Called when the game quits; the game's activity says what that does.
    public void Exit() {
    }
}
