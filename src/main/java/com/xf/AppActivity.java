/*
 * Hosts the game's GL surface and relays each Android callback (lifecycle steps, configuration
 * change, activity and permission results, new intents, the back key and Exit) to every module
 * held by ModuleManager. Modules are reached only by a callback name string plus the original
 * arguments, so a module method must match that name and parameter list to receive the call. In
 * every relayed callback except the back key and Exit, the superclass handler runs first, so
 * modules see the activity in its updated state.
 */
package com.xf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.xf.bridge.module.ModuleManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends Cocos2dxActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置屏幕常亮
        // getIdentifier looks the drawable up by name at runtime and yields 0 if no drawable named
        // xf_splash exists in this package.
        addSplashView(getResources().getIdentifier("xf_splash","drawable",getPackageName()), 6000); //闪屏

        // Modules receive onCreate only after the window flag and splash are in place.
        ModuleManager.getInstance().invokeMethodInModulesByName("onCreate");

    }

    @Override
    protected void onStart() {
        super.onStart();
        ModuleManager.getInstance().invokeMethodInModulesByName("onStart");
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        ModuleManager.getInstance().invokeMethodInModulesByName("onRestart");
    }
    @Override
    protected void onResume() {
        super.onResume();
        ModuleManager.getInstance().invokeMethodInModulesByName("onResume");
    }

    @Override
    protected  void onPause(){
        super.onPause();
        ModuleManager.getInstance().invokeMethodInModulesByName("onPause");
    }
    @Override
    protected void onStop() {
        super.onStop();
        ModuleManager.getInstance().invokeMethodInModulesByName("onStop");
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        Log.i("SysInfo", "==onConfigurationChanged==");
        super.onConfigurationChanged(newConfig);
        // The new configuration is passed on as is, so modules read the same object the superclass
        // just handled.
        ModuleManager.getInstance().invokeMethodInModulesByName("onConfigurationChanged",newConfig);
    }
    @Override
    protected void onDestroy() {
       super.onDestroy();
        ModuleManager.getInstance().invokeMethodInModulesByName("onDestroy");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and data are forwarded untouched; each module must pick
        // out its own request codes.
        ModuleManager.getInstance().invokeMethodInModulesByName("onActivityResult",requestCode, resultCode, data);
    }
    //接受权限返回结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("SysInfo", "onRequestPermissionsResult" );
        // Every module receives every permission result, whichever module made the request.
        ModuleManager.getInstance().invokeMethodInModulesByName("onRequestPermissionsResult",requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ModuleManager.getInstance().invokeMethodInModulesByName("onNewIntent",intent);
    }

    /****************************
     * 使用Java代码监听android手机中的返回按钮
     ***************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is intercepted: modules receive it and true is returned, so the
        // superclass never sees it and its default back handling does not run; all other keys go
        // to the superclass unchanged.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            ModuleManager.getInstance().invokeMethodInModulesByName("onKeyDown",keyCode,event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Standard GLSurfaceView config sizes: 5/6/5 bits red/green/blue, no alpha, 16-bit depth
        // and 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }
    @Override
    public void Exit() {
        // The superclass Exit is not called, so exiting is left entirely to the modules.
        ModuleManager.getInstance().invokeMethodInModulesByName("Exit");
    }
}
