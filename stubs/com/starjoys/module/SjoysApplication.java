/*
 * STAND-IN for the Starjoys channel SDK (com.starjoys.*), which no registry serves: the SDK's
 * Application base class. The SDK stand-in needs nothing from it.
 */
package com.starjoys.module;

import android.app.Application;

public class SjoysApplication extends Application {
}
