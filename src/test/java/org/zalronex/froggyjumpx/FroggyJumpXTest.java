/*
 * Tests for the launcher's menu and for the confirmation dialog factory. The start and idle
 * helpers are shared with DialogCommandWrapperTest. idle drains work posted to the main looper, so
 * dismissals and commands have run before the asserts.
 */
package org.zalronex.froggyjumpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FroggyJumpXTest {

	/** Starts the app as a launcher would: the manifest's launcher activity, under the manifest's application. */
	static FroggyJumpX start() {
		Application app = RuntimeEnvironment.getApplication();
		// Fails early if the manifest does not name FroggyJumpApplication as the application
		// class.
		assertTrue(app instanceof FroggyJumpApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The package's launch intent must resolve to this activity, which proves it is the
		// manifest's launcher.
		assertEquals(FroggyJumpX.class.getName(), launch.getComponent().getClassName());
		// setup() takes the activity through create, start, resume and visible, so its options
		// menu exists.
		FroggyJumpX activity = Robolectric.buildActivity(FroggyJumpX.class, launch).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startsWithItsMenu() {
		Menu menu = shadowOf(start()).getOptionsMenu();
		assertEquals("Info", menu.findItem(R.id.game_info).getTitle());
		assertEquals("Exit", menu.findItem(R.id.game_exit).getTitle());
	}

	@Test
	public void exitFinishesOnlyOnConfirm() {
		FroggyJumpX activity = start();
		shadowOf(activity).clickMenuItem(R.id.game_exit);
		AlertDialog dialog = (AlertDialog) DialogCommandWrapper.dialog;
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		// The negative button only dismisses and never finishes the activity.
		assertFalse(activity.isFinishing());

		shadowOf(activity).clickMenuItem(R.id.game_exit);
		dialog = (AlertDialog) DialogCommandWrapper.dialog;
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void confirmationDialogButtons() {
		FroggyJumpX activity = start();
		// ran[0] records that the command ran, and ran[1] records whether the dialog was still
		// showing while it ran.
		final boolean[] ran = new boolean[2];
		final AlertDialog dialog = (AlertDialog) DialogCommandWrapper.createConfirmationDialog(activity, "Title", "Yes", "No",
				() -> { ran[0] = true; ran[1] = DialogCommandWrapper.dialog.isShowing(); });
		dialog.show();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue("the command ran", ran[0]);
		assertFalse("the dialog was dismissed before the command", ran[1]);

		// An empty confirm text hides the positive button, leaving only the negative one.
		AlertDialog noConfirmText = (AlertDialog) DialogCommandWrapper.createConfirmationDialog(activity, "Title", "", "No", () -> {});
		noConfirmText.show();
		assertEquals(View.GONE, noConfirmText.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
		assertEquals(View.VISIBLE, noConfirmText.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

		// A null command also hides the positive button, since there is nothing for it to run.
		AlertDialog noCommand = (AlertDialog) DialogCommandWrapper.createConfirmationDialog(activity, "Title", "Yes", "No", null);
		noCommand.show();
		assertEquals(View.GONE, noCommand.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
	}
}
