/*
 * Sends messages from Java to Lua. The constants name Lua global functions, and CallLuaGL queues a
 * call to one of them on the Cocos2d-x GL thread, where the Lua engine runs, so it may be called
 * from any thread and returns before Lua executes.
 */
package com.xf.bridge.message;

import com.xf.bridge.tool.ActivityTool;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class JavaMessage {
	public static final String ON_LOGIN_SUCCESS = "OnLoginSuccess";
	public static final String ON_RIGISTER_SUCCESS = "OnRigisterSuccess";
	public static final String ON_PAY_SUCCESS = "OnPaySuccess";
	public static final String ON_LOGIN_OUT = "SdkLoginOut";
	public static final String HIDE_LOADING_VIEW = "HideLoadingView";
	public static final String ON_STOP_VOICE = "OnStopVoice";
	public static final String chatMonitoring = "getVerify";

	public static void CallLuaGL(final String _method) {
		ActivityTool.getCocos2dxActivity().runOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	// Lua always receives a string argument; this overload sends an empty one.
		    	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(_method, "");
		    }
		});
	}
	
	public static void CallLuaGL(final String _method,final String _params) {
		ActivityTool.getCocos2dxActivity().runOnGLThread(new Runnable() {
		    @Override
		    public void run() {
		    	Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(_method, _params);

		    }
		});
	}
}
