/*
 * Drives the input panels and the menu of a Robolectric-built Calculator through their real
 * listeners. It covers adding, closing and restoring panels, Ans, copying between panels, tables
 * of values, parallel impedance, the display and input options, the resize bar, and what a pause
 * keeps for the next start. Every test first calls start(), which stores the activity in c for the
 * helpers. The helpers address panels by their current index in c.panels, so indexes shift
 * whenever a panel is added or deleted.
 */
package com.syrotec.calculator.scientificrpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import calculator.ui.InputPanel;
import calculator.ui.PanelManager;
import calculator.ui.ResizableRowList;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Main screen, second half of issue 3: panels, Ans, table of values, Σ long, menu, resize bar, restart. */
@RunWith(RobolectricTestRunner.class)
public class PanelsTest {
	private Calculator c;

	private ActivityController<Calculator> start() {
		ActivityController<Calculator> ctl = Robolectric.buildActivity(Calculator.class).setup();
		c = ctl.get();
		return ctl;
	}

	private InputPanel p(int i) { return c.panels.get(i); }
	private String text(int i) { return "" + p(i).expressionField.getText(); }
	private String res(int i) { return "" + p(i).resultView.getText(); }
	private void type(int i, String s) { p(i).expressionField.setText(s); }
	private View v(int id) { return c.findViewById(id); }
	private void click(int id) { v(id).performClick(); }
	private int bg(int id) { return ((ColorDrawable) v(id).getBackground()).getColor(); }
	/**
	 * getCurrent gives the drawable that a state-list background is showing now, or the drawable
	 * itself when it has no states.
	 */
	private GradientDrawable shape(int id) { return (GradientDrawable) v(id).getBackground().getCurrent(); }
	/**
	 * A lone up event at (5, 5) is enough for the field's touch handling: touch(0) moves focus
	 * back to the first panel.
	 */
	private void touch(int i) { p(i).expressionField.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0)); }
	private static String toast() { return ShadowToast.getTextOfLatestToast(); }
	/**
	 * Runs the main-looper work due within the next two seconds of virtual time, so menu rebuilds
	 * and other posted or delayed tasks are done before a check.
	 */
	private static void idle() { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); }

	/** The real item of the toolbar's options menu, as built by onCreateOptionsMenu/onPrepareOptionsMenu. */
	private MenuItem item(int id) {
		idle();
		return ((Toolbar) v(R.id.tbToolbar)).getMenu().findItem(id);
	}

	private void menu(int id) { c.onOptionsItemSelected(item(id)); }

	@Test
	public void plusAddsAfterAndLongPlusReplacesAns() {
		start();
		InputPanel second = p(1);
		type(0, "2+3");
		// Long Ans stores 5 and replaces the text with Ans, leaving the caret at its start, so the
		// 2 and * typed next go in front of it.
		p(0).ansButton.performLongClick();
		click(R.id.bt2);
		click(R.id.btMult);
		assertEquals("2*Ans", text(0));
		// Long + inserts a panel after this one, holding its text with Ans replaced by (2+3):
		// 2*(2+3) = 10. The old second panel moves to index 2.
		p(0).addButton.performLongClick();
		assertEquals(3, c.panels.size());
		assertEquals("2*(2+3)", text(1));
		assertEquals("10", res(1));
		assertSame(second, p(2));

		// A plain + inserts an empty panel right after panel 0 and focuses it, pushing the copy to
		// index 2.
		p(0).addButton.performClick();
		assertEquals(4, c.panels.size());
		assertEquals("", text(1));
		assertEquals("2*(2+3)", text(2));
		assertEquals(1, ResizableRowList.focusedIndex);
	}

	@Test
	public void closeDeletesLastStaysLongCloseRestores() {
		start();
		p(0).addButton.performClick();
		InputPanel third = p(2);
		type(1, "7");
		// Closing the second panel, which holds 7, shifts the third panel into its place; long
		// close puts the deleted panel back at index 1 with its text and result.
		p(1).closeButton.performClick();
		assertEquals(2, c.panels.size());
		assertSame(third, p(1));
		p(1).closeButton.performLongClick();
		assertEquals(3, c.panels.size());
		assertEquals("7", text(1));
		assertEquals("7", res(1));
		assertSame(third, p(2));

		// With three panels, two closes leave one, and the third close is refused with a toast.
		p(0).closeButton.performClick();
		p(0).closeButton.performClick();
		p(0).closeButton.performClick();
		assertEquals(1, c.panels.size());
		assertEquals("The only one remaining input panel cannot be deleted.", toast());
	}

	@Test
	public void longPressOnFieldOrResultCopiesFromFocusedPanel() {
		start();
		type(0, "4*2");
		// Panel 0 still has focus, so long-pressing panel 1's field copies panel 0's text there in
		// parentheses and moves focus to panel 1.
		p(1).expressionField.performLongClick();
		assertEquals("(4*2)", text(1));
		assertEquals(1, ResizableRowList.focusedIndex);

		touch(0);
		type(1, "");
		// After focus returns to panel 0, a long press on panel 1's result copies panel 0's
		// result, 4*2 = 8, as (8).
		p(1).resultView.performLongClick();
		assertEquals("(8)", text(1));
		assertEquals(1, ResizableRowList.focusedIndex);
	}

	@Test
	public void ansLongStoresTapInserts() {
		start();
		type(1, "7");
		p(1).ansButton.performClick();
		assertEquals("No value previously assigned to this \"Ans\". LONG press \"Ans\" to assign the current result to it.", toast());

		type(0, "2+3");
		p(0).ansButton.performLongClick();
		assertEquals("Ans", text(0));
		assertEquals("5", p(0).ansValue);
		assertEquals("5", res(0));
		click(R.id.btClear);
		click(R.id.bt3);
		// Tapping Ans inserts it at the caret after the 3, giving the implied product 3*5 = 15,
		// and toasts its value.
		p(0).ansButton.performClick();
		assertEquals("Ans = 5", toast());
		assertEquals("3Ans", text(0));
		assertEquals("15", res(0));
	}

	@Test
	public void resultTapListsTableOfValues() {
		start();
		type(0, "x^2 intvl=(1, 4)");
		p(0).resultView.performClick();
		assertTrue(res(0), res(0).startsWith("      x      |   f(x)\n"));
		// The interval (1, 4) is listed here in steps of 0.5: x = 1.0, 1.5 and 2.0 give x^2 = 1,
		// 2.25 and 4.
		assertTrue(res(0), res(0).contains("\n0)   1.0  |  1\n1)   1.5  |  2.25\n2)   2.0  |  4\n"));
		// a function in t becomes one in x, spaces before it or not
		type(0, "  tan(t)");
		assertEquals("  tan(x)", text(0));

		type(0, "2+3");
		p(0).resultView.performClick();
		assertEquals(c.getString(R.string.constant_expression), res(0));
	}

	@Test
	public void sigmaLongShowsParallelImpedance() {
		start();
		type(0, "2");
		type(1, "2");
		v(R.id.btSigma).performLongClick();
		assertEquals(" No expression selected", toast());
		assertEquals(View.VISIBLE, v(R.id.vpPager).getVisibility());

		p(0).checkBox.performClick();
		p(1).checkBox.performClick();
		// Both checked panels hold 2, so Z = 1/(1/2 + 1/2) = 1, and the calculated values replace
		// the pager.
		v(R.id.btSigma).performLongClick();
		assertEquals(View.VISIBLE, v(R.id.tvCalculatedValues).getVisibility());
		assertEquals(View.GONE, v(R.id.vpPager).getVisibility());
		String shown = "" + ((android.widget.TextView) v(R.id.tvCalculatedValues)).getText();
		assertTrue(shown, shown.contains("Z = 1\n"));

		// The first insert adds a panel at index 2 holding 1/(1/(2)+1/(2)). The inverse insert
		// then puts the sum of reciprocals at index 2, pushing the former panel to index 3.
		click(R.id.btInsertImpd);
		assertEquals("1/(1/(2)+1/(2))", text(2));
		assertEquals("1", res(2));
		click(R.id.btInsertImpdInv);
		assertEquals("1/(2)+1/(2)", text(2));
		assertEquals("1/(1/(2)+1/(2))", text(3));

		// Back first closes the calculated-values view and restores the pager and the clear pad,
		// so the activity does not finish.
		c.onBackPressed();
		assertEquals(View.VISIBLE, v(R.id.vpPager).getVisibility());
		assertEquals(View.GONE, v(R.id.tvCalculatedValues).getVisibility());
		assertEquals(View.VISIBLE, v(R.id.pClear).getVisibility());
		assertFalse(c.isFinishing());
	}

	@Test
	public void menuColoursKeypadAndInputWindow() {
		start();
		menu(R.id.mnBlack_keypad);
		assertEquals(Color.BLACK, bg(R.id.pager_tvCalculatedValues));
		assertEquals(Color.BLACK, bg(R.id.pClear_pInsertImpd));
		assertEquals(Color.BLACK, bg(R.id.tbToolbar));
		menu(R.id.mnBlack);
		assertEquals(Color.rgb(66, 66, 66), bg(R.id.pInputWindow));
		assertEquals(Color.WHITE, p(0).expressionField.getCurrentTextColor());
		assertTrue(item(R.id.mnBlack).isChecked());
	}

	@Test
	public void menuGradientAndRoundCornerKeys() {
		start();
		// Keys start flat, with no gradient colours and a corner radius of 0; turning on round
		// corners keeps the gradient already chosen.
		assertNull(shape(R.id.btLog).getColors());
		menu(R.id.mnGradient);
		assertNotNull(shape(R.id.btLog).getColors());
		assertNotNull(shape(R.id.bt7).getColors());
		assertEquals(0f, shape(R.id.btLog).getCornerRadius(), 0f);
		menu(R.id.mnRoundCorner);
		assertTrue(shape(R.id.btLog).getCornerRadius() > 0);
		assertTrue(shape(R.id.btClear).getCornerRadius() > 0);
		assertNotNull(shape(R.id.bt7).getColors());
	}

	@Test
	public void menuVibrateAndSoftKeyboard() {
		start();
		Vibrator vibrator = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
		// The first toggle turns the static vibrateEnabled on, so STO vibrates. After the second
		// toggle, idling lets that first vibration run out, so the next STO is judged on its own.
		menu(R.id.mnVib);
		assertTrue(PanelManager.vibrateEnabled);
		click(R.id.btSTO);
		assertTrue(shadowOf(vibrator).isVibrating());
		menu(R.id.mnVib);
		assertFalse(PanelManager.vibrateEnabled);
		idle();
		click(R.id.btSTO);
		assertFalse(shadowOf(vibrator).isVibrating());

		assertFalse(p(0).expressionField.getShowSoftInputOnFocus());
		menu(R.id.mnActivateSoftKeyBoard);
		assertTrue(p(0).expressionField.getShowSoftInputOnFocus());
		assertTrue(p(1).expressionField.getShowSoftInputOnFocus());
	}

	@Test
	public void menuFullScreenScrolling() {
		start();
		View results = v(R.id.pager_tvCalculatedValues);
		// The results pane hides at once. It comes back after a field is touched and the looper
		// idles, hides again on a scroll move, and Back shows it instead of closing the activity.
		menu(R.id.mnFullScreenScrolling);
		assertEquals(View.GONE, results.getVisibility());
		touch(0);
		idle();
		assertEquals(View.VISIBLE, results.getVisibility());
		c.scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 5, 50, 0));
		assertEquals(View.GONE, results.getVisibility());
		c.onBackPressed();
		assertEquals(View.VISIBLE, results.getVisibility());
		assertFalse(c.isFinishing());
	}

	@Test
	public void menuRateStartsStoreView() {
		start();
		menu(R.id.rate);
		Intent intent = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("com.android.vending", intent.getPackage());
		assertEquals("https://play.google.com/store/apps/details?id=com.syrotec.calculator.scientificrpro", "" + intent.getData());
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp")
	public void resizeBarChangesAndResetsPanes() {
		start();
		idle();
		// The resize bar is the root layout's second child. Clicking its first, third and middle
		// buttons in turn sets the results pane to h + 10, then h + 1, then back to h, while the
		// input pane first shrinks and then returns to its old height.
		LinearLayout bar = (LinearLayout) c.panels.rootLayout.getChildAt(1);
		View results = v(R.id.pager_tvCalculatedValues), input = v(R.id.pInputWindow);
		int h = results.getHeight(), in = input.getHeight();
		bar.getChildAt(0).performClick();
		idle();
		assertEquals(h + 10, results.getHeight());
		assertTrue(input.getHeight() < in);
		bar.getChildAt(2).performClick();
		idle();
		assertEquals(h + 1, results.getHeight());
		bar.getChildAt(1).performClick();
		idle();
		assertEquals(h, results.getHeight());
		assertEquals(in, input.getHeight());
	}

	@Test
	public void settingsPanelsAndAnsSurviveRestart() {
		ActivityController<Calculator> ctl = start();
		type(0, "2+3");
		p(0).ansButton.performLongClick();
		p(1).addButton.performClick();
		type(2, "7*2");
		p(2).checkBox.performClick();
		menu(R.id.mnBlack_keypad);
		menu(R.id.mnGradient);
		click(R.id.tgRadDeg);
		menu(R.id.mnIj);
		menu(R.id.mnCis);
		type(1, "4-2i");
		// The pause saves the panels, Ans, the checked box and the options, and the next start
		// reads them back.
		ctl.pause();

		Calculator.useJForI = false; // a new process starts with the defaults
		start();
		// 4-2i is shown as 4 + -2j, so the restored j option reaches the result even though
		// useJForI was reset.
		assertEquals("4 + -2j", res(1));
		assertEquals("j", "" + ((android.widget.Button) v(R.id.btI)).getText());
		assertEquals("cis", "" + ((android.widget.Button) v(R.id.btCis)).getText());
		assertEquals(3, c.panels.size());
		assertEquals("Ans", text(0));
		assertEquals("5", p(0).ansValue);
		assertEquals("(2+3)", p(0).ansExpression);
		assertEquals("5", res(0));
		assertEquals("7*2", text(2));
		assertTrue(p(2).checkBox.isChecked());
		assertEquals(Color.BLACK, bg(R.id.pager_tvCalculatedValues));
		assertNotNull(shape(R.id.btLog).getColors());
		assertEquals("DEG", "" + ((android.widget.Button) v(R.id.tgRadDeg)).getText());
		assertTrue(item(R.id.mnGradient).isChecked());
	}
}
