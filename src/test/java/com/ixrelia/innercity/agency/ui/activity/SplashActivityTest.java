package com.ixrelia.innercity.agency.ui.activity;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import com.ixrelia.innercity.agency.app.CityApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void applicationFromTheManifestStartsTheSplashScreenAndItsServices() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CityApplication);
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper();

		assertTrue(!controller.get().isFinishing());
		Set<String> started = new HashSet<String>();
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(service.getComponent().getClassName());
		}
		assertTrue(started.contains(com.ixrelia.innercity.agency.service.MainService.class.getName()));
		assertTrue(started.contains(com.lib.service.MainService.class.getName()));
	}
}
