/*
 * Part of the stand-in for the River SDK (a sign-in and billing service that no registry
 * serves). Application base class; nothing to set up here.
 */
package com.lanrato.riversdk.core;

import android.app.Application;

public class RiverSDKApplication extends Application {
}
