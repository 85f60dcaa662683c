/*
 * Checks with Robolectric that each help item of the Calculator's options menu starts its own
 * screen, and that this screen shows the matching text resource under a toolbar bearing its title
 * and the app name. It also checks that the review request started by a pause goes through the
 * Play Core dialog activity until that activity finishes. JUnit makes a new instance for every
 * test method, so the calc field is always a freshly built activity.
 */
package com.syrotec.calculator.scientificrpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The instructions, long presses and about screens of the menu, and the review request. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {
	private final Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();

	@Test
	public void eachMenuItemOpensItsScreenWithItsText() {
		// The three arrays are parallel: index k gives the menu item, the text resource its screen
		// must show, the screen class it starts and that screen's toolbar title.
		int[][] items = {
				{R.id.instruction, R.string.instruction_text},
				{R.id.long_presses, R.string.long_presses_text},
				{R.id.mnAbout, R.string.about_text}};
		Class<?>[] screens = {CalcInstruction.class, CalcLongPresses.class, CalcAbout.class};
		String[] titles = {"Instructions", "Long presses", "About"};
		for (int k = 0; k < items.length; k++) {
			// Invalidating the menu and idling the main looper rebuild the options menu, so
			// findItem sees a freshly prepared menu on every pass.
			calc.invalidateOptionsMenu();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(calc.onOptionsItemSelected(shadowOf(calc).getOptionsMenu().findItem(items[k][0])));
			Intent intent = shadowOf(calc).getNextStartedActivity();
			assertEquals(screens[k].getName(), intent.getComponent().getClassName());
			// Robolectric only records a started intent, so the screen is built here from that
			// intent to inspect what it shows.
			Activity screen = Robolectric.buildActivity(screens[k].asSubclass(Activity.class), intent).setup().get();
			String text = ((TextView) screen.findViewById(R.id.tvText)).getText().toString();
			assertEquals(calc.getString(items[k][1]), text);
			assertTrue(text.length() > 100);
			Toolbar bar = screen.findViewById(R.id.tbToolbar);
			assertEquals(titles[k], bar.getTitle().toString());
			assertEquals(calc.getString(R.string.app_name), bar.getSubtitle().toString());
			assertEquals(View.GONE, screen.findViewById(R.id.tgRadDeg).getVisibility());
		}
	}

	@Test
	public void aPauseAfterMoreThan20StartsRunsTheReviewRequestToItsEnd() {
		SharedPreferences settings = calc.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Twenty recorded uses are stored first; the activity built next starts and pauses once,
		// which brings the count to 21 and, being past 20, starts the review request.
		settings.edit().putInt("useCount", 20).commit();
		ActivityController<Calculator> next = Robolectric.buildActivity(Calculator.class).setup().pause();
		assertEquals(21, settings.getInt("useCount", 0));
		Intent intent = shadowOf(next.get()).getNextStartedActivity();
		assertEquals(PlayCoreDialogWrapperActivity.class.getName(), intent.getComponent().getClassName());
		assertNull(intent.getParcelableExtra("confirmation_intent"));
		assertTrue(Robolectric.buildActivity(PlayCoreDialogWrapperActivity.class, intent).setup().get().isFinishing());
	}
}
