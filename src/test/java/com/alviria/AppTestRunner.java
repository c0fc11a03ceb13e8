/*
 * All these tests use this runner. Per test method, it takes Robolectric's default class-loader
 * configuration and leaves the io.objectbox package and BoxStore out of the sandbox. Those classes
 * are then loaded by the ordinary class loader, once for the whole JVM.
 */
package com.alviria;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that keeps ObjectBox out of the sandbox: its native library loads into one
 * class loader only.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("io.objectbox")
                .doNotAcquireClass("io.objectbox.BoxStore")
                .build();
    }
}
