/*
 * Starts MainActivity against the folder named by the update.dir property, lets the main looper
 * run what was queued, then prints the screen size, the video view's measured size and the latest
 * toast. Stopping the host in finally puts the JVM's proxy properties back on a closed port even
 * when a step throws.
 */
package com.dorremex.ui;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.dorremex.R;
import com.dorremex.stubs.UpdateHost;

/**
 * The README's start: runs MainActivity in Robolectric, the update host's stand-in serving
 * -Dupdate.dir (stubs/update by default), and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MainActivityLauncher {

	@Test
	public void start() throws Exception {
		UpdateHost host = new UpdateHost(new File(System.getProperty("update.dir", "stubs/update")));
		try {
			MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			// Runs the main-thread messages queued during start, such as the update check's,
			// before anything is read.
			shadowOf(Looper.getMainLooper()).idle();
			DisplayMetrics dm = activity.getResources().getDisplayMetrics();
			View video = activity.findViewById(R.id.video_view);
			System.out.println("screen: " + dm.widthPixels + "x" + dm.heightPixels);
			System.out.println("video view: " + video.getMeasuredWidth() + "x" + video.getMeasuredHeight());
			String toast = ShadowToast.getTextOfLatestToast();
			System.out.println(toast == null ? "update: none shown" : "toast: " + toast);
		} finally {
			host.stop();
		}
	}
}
