/*
 * Shows UpdateDialog over an activity on a 1280x720 pixel screen, with a Handler on the main
 * looper. It then checks the detail text, one scaled width, the focus images and what each button
 * does to the dialog and the handler. A click on update is expected to post what 2 to that
 * handler, while a click on cancel is not.
 */
package com.dorremex.wedgit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import com.dorremex.R;
import com.dorremex.ui.ScreenAdapter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-xhdpi")
public class UpdateDialogTest {

	@Test
	public void showsDetailLinesSwapsFocusImagesAndButtonsSendInstallOrDismiss() {
		ReflectionHelpers.setStaticField(ScreenAdapter.class, "initialized", false);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// initScreen must run before the dialog is built, because its widths are scaled:
		// 550*1280/1920 is 366.67, which becomes 366.
		ScreenAdapter.initScreen(activity);
		Handler handler = new Handler(Looper.getMainLooper());
		UpdateDialog dialog = new UpdateDialog(activity, handler, "A;B;C");
		dialog.show();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("A\nB\nC", ((TextView)dialog.findViewById(R.id.update_detail)).getText().toString());
		// 550 design pixels on a 1280-wide screen.
		assertEquals(366, dialog.findViewById(R.id.update_title).getLayoutParams().width);

		ImageView update = (ImageView)dialog.findViewById(R.id.update_button);
		ImageView cancel = (ImageView)dialog.findViewById(R.id.cancel_button);
		assertTrue(update.requestFocus());
		// Focus gives the update button its focus image and starts an AnimationSet on it.
		assertEquals(R.drawable.update_focus, shadowOf(update.getDrawable()).getCreatedFromResId());
		assertTrue(update.getAnimation() instanceof AnimationSet);
		assertTrue(cancel.requestFocus());
		// When focus moves to cancel, update goes back to its normal image and cancel takes its
		// focus image.
		assertEquals(R.drawable.update_normal, shadowOf(update.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.cancel_focus, shadowOf(cancel.getDrawable()).getCreatedFromResId());

		update.performClick();
		assertTrue(handler.hasMessages(2));
		assertFalse(dialog.isShowing());

		dialog = new UpdateDialog(activity, handler, "A");
		dialog.show();
		// Clears any what-2 message left by the first dialog, so the check below sees only what
		// cancel sends.
		handler.removeMessages(2);
		dialog.findViewById(R.id.cancel_button).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(handler.hasMessages(2));
	}
}
