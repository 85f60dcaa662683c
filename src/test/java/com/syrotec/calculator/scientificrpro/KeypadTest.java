/*
 * Presses the real keys of a Robolectric-built Calculator and checks what lands in the focused
 * input panel: its expression text, caret position and computed result. The helpers find the panel
 * through the activity's active input field, so they follow whichever panel has focus.
 * performClick and performLongClick run the keys' own listeners, and menu options are chosen
 * through the rebuilt options menu.
 */
package com.syrotec.calculator.scientificrpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calculator.ui.InputPanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The keypad of the main screen: keys, pads, RAD/DEG, editing keys, STO/RCL and long presses. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
	private final Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();

	private void press(int... ids) {
		for (int id : ids) calc.findViewById(id).performClick();
	}

	private void hold(int... ids) {
		for (int id : ids) calc.findViewById(id).performLongClick();
	}

	/** The first key (sin) of the first function row. */
	private View sin() {
		return ((ViewGroup) calc.findViewById(R.id.pFns_1)).getChildAt(0);
	}

	/** The panel the keys write into. */
	private InputPanel panel() {
		// The active input field sits two layout levels below its InputPanel, so its grandparent
		// is the panel; after a touch moves focus, this returns the newly focused panel.
		return (InputPanel) calc.activeInput.getParent().getParent();
	}

	private String field() {
		return "" + panel().expressionField.getText();
	}

	private String result() {
		return "" + panel().resultView.getText();
	}

	private int caret() {
		return panel().expressionField.getSelectionStart();
	}

	private String text(int id) {
		return "" + ((TextView) calc.findViewById(id)).getText();
	}

	private void menu(int id) {
		calc.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		calc.onOptionsItemSelected(shadowOf(calc).getOptionsMenu().findItem(id));
	}

	/**
	 * A down event and an up event at the same instant form a real tap, so the view's touch
	 * handling runs; performClick alone dispatches no touch events.
	 */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void keysInsertIntoTheFocusedPanelAndUpdateItsResult() {
		press(R.id.bt2, R.id.btPlus, R.id.bt3, R.id.btMult, R.id.bt4);
		assertEquals("2+3*4", field());
		assertEquals("14", result());
		press(R.id.btClear);
		// sin() leaves the caret at 4, between its parentheses, so the 0 typed next lands inside
		// them and sin(0) evaluates to 0.
		sin().performClick();
		assertEquals("sin()", field());
		assertEquals(4, caret());
		press(R.id.bt0);
		assertEquals("sin(0)", field());
		assertEquals("0", result());

		// a doubled comma at the caret separates points; a doubled ^ or comma elsewhere is left alone
		press(R.id.btClear, R.id.bt1, R.id.btComma, R.id.bt2, R.id.btComma, R.id.btComma);
		assertEquals("1, 2;  ", field());
		panel().expressionField.setText("2^^3,,4");
		// With the caret at 0, ^ and then ", " are written in front of the old text, giving ^,
		// 2^^3,,4.
		panel().expressionField.setSelection(0);
		press(R.id.btPower, R.id.btComma);
		assertEquals("^, 2^^3,,4", field());
	}

	@Test
	public void complexResultsFollowTheIjAndCisOptions() {
		press(R.id.bt1, R.id.btPlus, R.id.btI);
		assertEquals("1 + i", result());
		hold(R.id.btI); // polar forms, with the angle sign by default
		// The modulus of 1 + i is √2 ≈ 1.4142, and its angle is atan(1) = π/4 ≈ 0.7854 radians.
		assertTrue(result(), result().startsWith("1 + i\n= 1.4142\u2220(0.7854)"));
		menu(R.id.mnCis);
		assertEquals("cis", text(R.id.btCis));
		hold(R.id.btCis);
		assertTrue(result(), result().contains("1.4142cis(0.7854)"));
		assertFalse(result().contains("\u2220"));
		// With j chosen, the i key writes j, yet the i already typed still counts: 1 + i + j gives
		// 1 + 2j, with modulus √5 ≈ 2.2361 and angle atan(2) ≈ 1.1071.
		menu(R.id.mnIj);
		assertEquals("j", text(R.id.btI));
		press(R.id.btPlus, R.id.btI);
		assertEquals("1+i+j", field());
		assertEquals("1 + 2j", result());
		hold(R.id.btCis);
		assertTrue(result(), result().contains("2.2361cis(1.1071)") && result().contains("e^(1.1071j)"));
		assertTrue(result(), result().contains("[cos(1.1071) + j*sin(1.1071)]"));
	}

	@Test
	public void radDegSwitchesTheAngleModeAndShowsIt() {
		assertEquals("RAD", text(R.id.tgRadDeg));
		sin().performClick();
		press(R.id.bt3, R.id.bt0);
		// In radians sin(30) ≈ -0.988; switching to degrees recomputes the same text at once,
		// since sin(30°) = 0.5.
		assertEquals("-0.988", result());
		press(R.id.tgRadDeg);
		assertEquals("DEG", text(R.id.tgRadDeg));
		assertEquals("0.5", result());
	}

	@Test
	public void padsSwitchAndAutoSwipeBringsTheNumberPadBack() {
		View num = calc.findViewById(R.id.pNumPad), fns = calc.findViewById(R.id.pFunctions);
		press(R.id.btMoreFunctions);
		assertEquals(View.GONE, num.getVisibility());
		assertEquals(View.VISIBLE, fns.getVisibility());
		sin().performClick(); // Auto swipe is on by default
		assertEquals(View.VISIBLE, num.getVisibility());
		assertEquals(View.GONE, fns.getVisibility());
		// With the option off, a function key leaves the functions pad in place, and the second
		// sin() is written inside the first one's parentheses, where the caret still was.
		menu(R.id.mnAutoSwipe); // off
		press(R.id.btMoreFunctions);
		sin().performClick();
		assertEquals(View.VISIBLE, fns.getVisibility());
		press(R.id.btGoToNumPad);
		assertEquals(View.VISIBLE, num.getVisibility());
		assertEquals(View.GONE, fns.getVisibility());
		assertEquals("sin(sin())", field());
	}

	@Test
	public void arrowsMoveTheCaretAndTheirLongPressesGoToTheEnds() {
		// The caret starts at 3, after the last digit. Each arrow moves it one place, and the long
		// presses jump to 0 or to the text length, leaving the text unchanged.
		press(R.id.bt1, R.id.bt2, R.id.bt3, R.id.btArrowLeft);
		assertEquals(2, caret());
		hold(R.id.btArrowLeft);
		assertEquals(0, caret());
		press(R.id.btArrowRight);
		assertEquals(1, caret());
		hold(R.id.btArrowRight);
		assertEquals(3, caret());
		assertEquals("123", field());
	}

	@Test
	public void backspaceRemovesACharacterAFunctionNameOrAnsAndDeleteRightTheNext() {
		press(R.id.bt1, R.id.bt2, R.id.btArrowLeftX);
		assertEquals("1", field());
		panel().ansButton.performLongClick(); // stores 1 as Ans, the field then reads Ans
		assertEquals("Ans", field());
		// Moves the caret behind Ans, so the single backspace that follows removes the whole name.
		hold(R.id.btArrowRight);
		press(R.id.btArrowLeftX);
		assertEquals("", field());
		sin().performClick();
		// The caret moves left from 4 to 3, just after sin, so backspace removes the function name
		// as one unit and leaves (); the delete-right key then takes the (.
		press(R.id.btArrowLeft, R.id.btArrowLeftX);
		assertEquals("()", field());
		press(R.id.btArrowRightX);
		assertEquals(")", field());
	}

	@Test
	public void clearEmptiesTheFieldAndASecondClearRestoresIt() {
		// Clear keeps what it removed, so the second press brings back 12 with the caret at its
		// end, 2.
		press(R.id.bt1, R.id.bt2, R.id.btClear);
		assertEquals("", field());
		press(R.id.btClear);
		assertEquals("12", field());
		assertEquals(2, caret());
	}

	@Test
	public void clearLongBlanksEveryPanelAndASecondRestoresThem() {
		press(R.id.bt1);
		InputPanel first = panel(), second = (InputPanel) calc.panels.get(1);
		touch(second.expressionField);
		press(R.id.bt2);
		assertEquals(second, panel());
		hold(R.id.btClear);
		for (InputPanel p : new InputPanel[] {first, second}) {
			assertEquals("", "" + p.expressionField.getText());
			assertEquals("", "" + p.resultView.getText());
		}
		hold(R.id.btClear);
		assertEquals("1", "" + first.expressionField.getText());
		assertEquals("2", "" + second.expressionField.getText());
		hold(R.id.btClear); // blank again, then the activity is rebuilt, as on a rotation
		Calculator rebuilt = Robolectric.buildActivity(Calculator.class).setup().get();
		rebuilt.findViewById(R.id.btClear).performLongClick(); // nothing saved to restore: no crash
		assertEquals("", "" + rebuilt.panels.get(0).expressionField.getText());
	}

	@Test
	public void stoStoresResultAndExpressionForRcl() {
		press(R.id.btRCL);
		assertEquals("No value was stored", ShadowToast.getTextOfLatestToast());
		// 2+3 gives 5, and STO keeps both the result and the expression. RCL then writes (5), long
		// RCL adds (2+3), and the implied product 5*5 gives 25.
		press(R.id.bt2, R.id.btPlus, R.id.bt3, R.id.btSTO);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Result & (Expression) stored"));
		press(R.id.btClear, R.id.btRCL);
		assertEquals("(5)", field());
		hold(R.id.btRCL);
		assertEquals("(5)(2+3)", field());
		assertEquals("25", result());
	}

	@Test
	public void longPressesInsertTheirAlternates() {
		hold(R.id.bt2, R.id.bt0, R.id.bt1, R.id.btPi, R.id.btPt, R.id.btMult, R.id.btE);
		press(R.id.btMoreFunctions);
		hold(R.id.btFloor);
		// Each long press writes its key's alternate at the caret; the caret ends two places
		// before the end, inside the last inserted parentheses.
		assertEquals("(1/2)\u221e(180/\u03c0)(\u03c0/180)%xE(ceil())", field());
		assertEquals(field().length() - 2, caret());
	}

	@Test
	public void parenthesisLongPressesWrapTheExpression() {
		press(R.id.bt2, R.id.btPlus, R.id.bt3);
		// Long ) wraps the whole text and puts the caret after it, at 5; long ( wraps the text
		// again and puts the caret at 0.
		hold(R.id.btRP);
		assertEquals("(2+3)", field());
		assertEquals(5, caret());
		press(R.id.btMult, R.id.bt4);
		hold(R.id.btLP);
		assertEquals("((2+3)*4)", field());
		assertEquals(0, caret());
	}

	@Test
	public void factorialLongShowsCombinationsAndPermutations() {
		hold(R.id.btFactorial);
		assertEquals("Enter two numbers (or numeric expressions) separated by comma.", ShadowToast.getTextOfLatestToast());
		press(R.id.bt5, R.id.btComma, R.id.bt2);
		hold(R.id.btFactorial);
		// C(5, 2) = 5!/(2!·3!) = 10, and P(5, 2) = 5!/3! = 20.
		assertEquals("C(5, 2) = 10\nP(5, 2) = 20", result());
		// Here the pair is split by the semicolon key and followed by a stray comma, and it is
		// still read as C(6, 3) = 20 and P(6, 3) = 6·5·4 = 120.
		press(R.id.btClear, R.id.bt6, R.id.btSemicol, R.id.bt3, R.id.btComma, R.id.btArrowLeftX);
		assertEquals("6; 3,", field());
		hold(R.id.btFactorial);
		assertEquals("C(6, 3) = 20\nP(6, 3) = 120", result());
	}
}
