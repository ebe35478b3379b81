/*
 * Single-method callback; the permission test collects every message it receives.
 */
package com.xf.base.permission;

/**
 * Told by XfPermission when the asked permissions are granted.
 */
public interface XfAction {
    void onAction(String msg);
}
