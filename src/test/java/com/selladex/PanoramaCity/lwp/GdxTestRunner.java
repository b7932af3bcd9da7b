package com.selladex.PanoramaCity.lwp;

import static org.mockito.ArgumentMatchers.startsWith;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

// Robolectric that also loads Android's EGL classes in its sandbox, so libGDX's GLES check reaches ShadowEGLImpl
public class GdxTestRunner extends RobolectricTestRunner {
    public GdxTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration config = spy(super.createClassLoaderConfig(method));
        doReturn(true).when(config).shouldAcquire(startsWith("javax.microedition.khronos."));
        return config;
    }
}
