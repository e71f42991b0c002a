/*
 * Copies Robolectric's default class-loader configuration field by field into a new one whose
 * shouldAcquire also accepts javax.microedition classes, so they load in the sandbox with the
 * android classes they extend.
 */
package com.evrebex.game;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric never loads javax.* into its sandbox; the J2ME layer lives in javax.microedition and
 * extends android classes, so it must be.
 */
public class GameTestRunner extends RobolectricTestRunner {
	public GameTestRunner(Class<?> c) throws InitializationError { super(c); }

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				// && binds before ||, so this reads as (microedition and not khronos) or the
				// default rule; khronos classes are left to the default rule.
				return name.startsWith("javax.microedition.") && !name.startsWith("javax.microedition.khronos.")
						|| super.shouldAcquire(name);
			}
		};
	}
}
