package com.dradetor.mobile.register.common.libary;

import android.app.Application;

/**
 * The app's Application class (named in the manifest); MainActivity keeps a reference to it.
 */
public class ApplicationShare extends Application {
}
