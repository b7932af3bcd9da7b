/*
 * A JUnit runner that extends Robolectric so classes whose names start with
 * javax.microedition.khronos. are loaded by Robolectric's sandbox class loader, where its shadows
 * can replace them. It rebuilds the default class-loader configuration and only widens which
 * classes are acquired.
 */
package com.selladex.PanoramaCity.lwp;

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
        // Seeding the builder with the default configuration keeps every existing setting, and its
        // fields are passed in the constructor's order.
        InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
                b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
                b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // The EGL prefix is acquired in addition to whatever the default configuration
                // already acquires.
                return name.startsWith("javax.microedition.khronos.") || super.shouldAcquire(name);
            }
        };
    }
}
