/*
 * Checks ScreenAdapter's scaling from a 1920x1080 design to the real screen, MyVideoView's
 * measuring and two steps of CollapseAnimation's matrix.
 */
package com.dorremex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.dorremex.wedgit.MyVideoView;

// A 1280x720 pixel screen at density 2: 640 dp wide, so the 1280 dp text base gives half size.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class ScreenTest {

	@Before
	public void resetScreen() {
		// Cleared before each test, so scale calls throw until the test itself calls initScreen.
		ReflectionHelpers.setStaticField(ScreenAdapter.class, "initialized", false);
	}

	@Test
	public void scalesAgainst1080pAfterInitAndThrowsBefore() {
		// Before initScreen both scale methods are expected to throw ExceptionInInitializerError.
		try {
			ScreenAdapter.scaleWidth(1920);
			fail();
		} catch (ExceptionInInitializerError expected) {
		}
		try {
			ScreenAdapter.scaleHeight(1080);
			fail();
		} catch (ExceptionInInitializerError expected) {
		}
		ScreenAdapter.initScreen(RuntimeEnvironment.getApplication());
		// 960 is half the 1920 design width, so it becomes half of the 1280-pixel screen, 640.
		// Likewise 540 of 1080 gives 360 of 720.
		assertEquals(640f, ScreenAdapter.scaleWidth(960), 0.01f);
		assertEquals(360f, ScreenAdapter.scaleHeight(540), 0.01f);
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		ScreenAdapter.setScaledTextSize(tv, 20);
		// 20 on the 1280 base is 10 dp, 20 px at density 2.
		assertEquals(20f, tv.getTextSize(), 0.01f);
	}

	@Test
	public void videoViewMeasuresToScaledScreenWhateverItsParentAsks() {
		ScreenAdapter.initScreen(RuntimeEnvironment.getApplication());
		MyVideoView view = new MyVideoView(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
		// The exact 100 and the at-most 50 are both ignored. The view still measures to the full
		// 1920x1080 design scaled down, 1280x720.
		view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
		assertEquals(1280, view.getMeasuredWidth());
		assertEquals(720, view.getMeasuredHeight());
	}

	@Test
	public void collapseWidensAndFlattensThenNarrowsAboutTheCentre() {
		CollapseAnimation anim = new CollapseAnimation();
		anim.initialize(200, 100, 400, 400);
		// 500 ms, and fill-after keeps the last frame applied once the animation ends.
		assertEquals(500, anim.getDuration());
		assertTrue(anim.getFillAfter());
		float[] v = new float[9];
		Transformation t = new Transformation();
		anim.applyTransformation(0.4f, t);
		t.getMatrix().getValues(v);
		// At 0.4 the view is a quarter wider (1.25) and about half as tall (0.51).
		assertEquals(1.25f, v[0], 0.001f);
		assertEquals(0.51f, v[4], 0.001f);
		// Scaling about (100,50) moves the origin by pivot * (1 - scale).
		assertEquals(-25f, v[2], 0.001f);
		assertEquals(24.5f, v[5], 0.001f);
		// Resets the matrix to identity, so the second step's values stand alone.
		t.clear();
		anim.applyTransformation(0.9f, t);
		t.getMatrix().getValues(v);
		// By 0.9 it has narrowed below its own width (0.75) and is nearly flat (0.01).
		assertEquals(0.75f, v[0], 0.001f);
		assertEquals(0.01f, v[4], 0.001f);
	}
}
