package com.selladex.PanoramaCity.lwp;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// EGL with one config and no native library, enough for libGDX's GLES 2 check
@Implements(className = "com.google.android.gles_jni.EGLImpl")
public class ShadowEGLImpl {
    @Implementation
    protected static void _nativeClassInit() {
    }

    @Implementation
    protected boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] count) {
        // Reports one matching config so libGDX's GLES 2 check passes. The configs array is left
        // unfilled.
        count[0] = 1;
        return true;
    }
}
