/*
 * Loads an image URL served by the StandInServer into an ImageView through the app's shared image
 * loader, and checks that a bitmap ends up in the view.
 */
package com.calsalix.imageloader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.calsalix.connect.ApplicationContext;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	/**
	 * The field initializer starts one server per test instance, since JUnit creates a new
	 * instance for every test; stop releases it.
	 */
	private final StandInServer server = StandInServer.start();

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void anAvatarUrlIsLoadedIntoItsView() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());

		ApplicationContext.getInstance().getImageLoader().displayImage("http://static.example/assets/u1/default_profile.png", view);
		// Waits up to 20 seconds on the view's loading task, then idles the main looper so work
		// posted there runs before the drawable is checked.
		ImageLoader.getLoadingTask(view).get(20, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(view.getDrawable() instanceof BitmapDrawable);
	}
}
