/*
 * Test-only ApplicationContext that puts SoLoader in test mode before the normal startup runs.
 */
package com.wellaren.context;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric starts this in place of ApplicationContext. Its JVM gives the app no folder of native libraries, which
 * SoLoader reads when Fresco starts, and the app's image pipeline loads none.
 */
public final class TestApplicationContext extends ApplicationContext
{
	@Override
	public void onCreate()
	{
		// This must come before super.onCreate, which initializes Fresco.
		SoLoader.setInTestMode();
		super.onCreate();
	}
}
