/*
 * Robolectric tests that start from the real Calculator activity. Each test clicks a key or menu
 * item, reads the started intent through the activity's shadow and builds the target activity from
 * that intent. It then acts in the target and passes the result back through receiveResult, so
 * that the main screen's input panel is updated. Each test method gets a new Calculator, because
 * JUnit creates a new instance per test and the field initializer sets it up.
 */
package com.syrotec.calculator.scientificrpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import calculator.ui.InputPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The conversions, constants and number format screens, reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class ConversionsTest {
	private final Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();

	/** The request the given activity started last; it must be one for a result. */
	private static ShadowActivity.IntentForResult started(Activity a, Class<?> expected, int requestCode) {
		// The next started request is consumed; if nothing was started s is null, and the next
		// line throws, failing the test.
		ShadowActivity.IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(expected.getName(), s.intent.getComponent().getClassName());
		assertEquals(requestCode, s.requestCode);
		return s;
	}

	/** Hands the result the finished activity set back to the one that started it. */
	private static void handBack(Activity caller, ShadowActivity.IntentForResult request, Activity done) {
		assertTrue(done.isFinishing());
		// Robolectric does not deliver results between activities itself; this calls the caller's
		// result handler with the finished activity's code and data, identified by the original
		// request intent.
		shadowOf(caller).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
	}

	private InputPanel panel() {
		// The focused input sits two levels inside its InputPanel in the layout.
		return (InputPanel) ((View) calc.getFocusedInput().getParent()).getParent();
	}

	private void menu(int id) {
		// The menu is rebuilt and the main looper drained before findItem, so the options menu
		// exists when it is queried.
		calc.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		calc.onOptionsItemSelected(shadowOf(calc).getOptionsMenu().findItem(id));
	}

	/** The value cell of the given row; rows are found by the id of their name cell. */
	private static Button value(UnitConversions u, int row) {
		// A row is a TableRow whose child 0 is the name cell, with an id equal to its row index,
		// and whose child 1 is the value button.
		return (Button) ((TableRow) u.findViewById(row).getParent()).getChildAt(1);
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The text as drawn, after the view's transformation such as all caps. */
	private static String shown(View v) {
		TextView t = (TextView) v;
		// The "" + turns the CharSequence from either branch into a String.
		return "" + (t.getTransformationMethod() == null ? t.getText() : t.getTransformationMethod().getTransformation(t.getText(), t));
	}

	@Test
	public void convertOpensLengthAndReturnsTheTappedValue() {
		calc.findViewById(R.id.btConvt).performClick();
		ShadowActivity.IntentForResult toQuantities = started(calc, Quantities.class, 1);
		Quantities q = Robolectric.buildActivity(Quantities.class, toQuantities.intent).setup().get();
		assertEquals("Quantities - Converter", "" + ((Toolbar) q.findViewById(R.id.tbToolbar)).getTitle());
		LinearLayout units = q.findViewById(R.id.pUnits);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < units.getChildCount(); i++) shown.add(text(units.getChildAt(i)));
		assertEquals(Arrays.asList("Length", "Mass", "Time", "Area", "Volume", "Speed", "Force", "Energy/Work",
				"Power", "Pressure", "Bits & Bytes", "Constants"), shown);

		units.getChildAt(0).performClick();
		ShadowActivity.IntentForResult toUnits = started(q, UnitConversions.class, 1);
		assertEquals("Length", toUnits.intent.getStringExtra("quantity"));
		UnitConversions u = Robolectric.buildActivity(UnitConversions.class, toUnits.intent).setup().get();
		u.findViewById(8).performClick(); // km
		// The selected row shows 1 and the other rows are relative to it; 1 km is 1,000 m, shown
		// with a thousands separator.
		assertEquals("1", text(value(u, 8)));
		assertEquals("1,000", text(value(u, 7)));
		u.findViewById(7).performClick(); // m
		assertEquals("100", text(value(u, 5))); // cm
		assertEquals("0.001", text(value(u, 8)));
		// Only the selected row's value is green; the others are white.
		assertEquals(Color.GREEN, value(u, 7).getCurrentTextColor());
		assertEquals(Color.WHITE, value(u, 8).getCurrentTextColor());

		// Tapping a value finishes UnitConversions with RESULT_OK; the result is passed back in
		// two steps, first to Quantities, which then finishes and passes it to the calculator, so
		// this order is required.
		value(u, 5).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(u).getResultCode());
		handBack(q, toUnits, u);
		handBack(calc, toQuantities, q);
		// The inserted value is wrapped in parentheses and evaluated at once.
		assertEquals("(100)", panel().expressionField.getText().toString());
		assertEquals("100", panel().resultView.getText().toString());
	}

	@Test
	public void everyQuantityLoadsItsUnitsAndItsDefaultRow() {
		// quantity -> {number of units, row selected at the start}
		Map<String, int[]> tables = new LinkedHashMap<>();
		tables.put("Length", new int[] {17, 7});
		tables.put("Mass", new int[] {11, 4});
		tables.put("Time", new int[] {16, 0});
		tables.put("Area", new int[] {14, 3});
		tables.put("Volume", new int[] {23, 7});
		tables.put("Speed", new int[] {17, 6});
		tables.put("Force", new int[] {4, 0});
		tables.put("Energy/Work", new int[] {6, 0});
		tables.put("Power", new int[] {6, 0});
		tables.put("Pressure", new int[] {10, 0});
		tables.put("Bits & Bytes", new int[] {14, 1});
		calc.findViewById(R.id.btConvt).performClick();
		Quantities q = Robolectric.buildActivity(Quantities.class, started(calc, Quantities.class, 1).intent).setup().get();
		LinearLayout units = q.findViewById(R.id.pUnits);
		// Quantity names are read from the buttons, so the map's order does not matter, but the
		// first tables.size() buttons must be the converter quantities in any order.
		for (int i = 0; i < tables.size(); i++) {
			String quantity = text(units.getChildAt(i));
			int[] expected = tables.get(quantity);
			units.getChildAt(i).performClick();
			UnitConversions u = Robolectric.buildActivity(UnitConversions.class, started(q, UnitConversions.class, 1).intent).setup().get();
			// Every one of the first 54 row ids exists in each table; rows past the unit count
			// must be GONE.
			for (int r = 0; r < 54; r++) {
				View name = u.findViewById(r);
				assertEquals(quantity + r, r < expected[0] ? View.VISIBLE : View.GONE, ((View) name.getParent()).getVisibility());
				if (r >= expected[0]) continue;
				assertTrue(quantity + r, text(name).length() > 0);
				// Thousands separators are stripped before parsing; every shown value must be
				// positive and finite.
				double v = Double.parseDouble(text(value(u, r)).replace(",", ""));
				assertTrue(quantity + r, v > 0 && !Double.isInfinite(v));
				assertEquals(quantity + r, r == expected[1] ? Color.GREEN : Color.WHITE, value(u, r).getCurrentTextColor());
			}
			assertEquals(quantity, "1", text(value(u, expected[1])));
			// shown() reads the transformed text, so the check also holds when the name cell is
			// displayed in all caps.
			if (quantity.equals("Pressure")) assertTrue(shown(u.findViewById(0)), shown(u.findViewById(0)).startsWith("Pa "));
			if (quantity.equals("Area")) {
				u.findViewById(10).performClick(); // acre
				// With the acre selected, 0.00625 is 1/160 of the homestead row's unit.
				assertEquals("0.00625", text(value(u, 12))); // homestead
			}
		}
	}

	@Test
	public void constOpensTheListAndEveryValueEvaluatesInThePanel() {
		// Four values once mistyped: c1, Sackur-Tetrode (U+2212 minus), 1/G0, Josephson constant.
		Map<Integer, Double> checked = new LinkedHashMap<>();
		// These rows are compared with a relative tolerance of 1e-9 below; all other constants are
		// only required to evaluate without error to a real value.
		checked.put(18, 3.74177153e-16);
		checked.put(22, -1.1517078);
		checked.put(46, 12906.4037217);
		checked.put(47, 4.8359787e14);
		calc.findViewById(R.id.btConst).performClick();
		ShadowActivity.IntentForResult toList = started(calc, UnitConversions.class, 1);
		assertEquals("Constants", toList.intent.getStringExtra("quantity"));
		UnitConversions u = Robolectric.buildActivity(UnitConversions.class, toList.intent).setup().get();
		int inserted = 0;
		// Value cells hidden in section-title rows are skipped.
		for (int r = 0; r < 51; r++) {
			Button cell = value(u, r);
			if (cell.getVisibility() != View.VISIBLE) continue; // a section title
			String shown = text(cell);
			// The field is cleared each time so that it holds only the constant just inserted.
			panel().expressionField.setText("");
			cell.performClick(); // each tap sets the list's result anew
			// The same UnitConversions instance is reused: each tap sets a new result, and
			// handBack's finishing check passes each time.
			handBack(calc, toList, u);
			inserted++;
			String expr = panel().expressionField.getText().toString();
			assertTrue(expr, expr.startsWith("(") && expr.endsWith(")"));
			// An empty errorText means the inserted text evaluated successfully.
			assertEquals(shown, "", panel().errorText);
			assertEquals(shown, 0, panel().lastResult.imaginary, 0);
			if (checked.containsKey(r)) assertEquals(shown, checked.get(r), panel().lastResult.real, Math.abs(checked.get(r)) * 1e-9);
		}
		// 46 of the 51 row slots are constants.
		assertEquals(46, inserted);
	}

	@Test
	public void constantsMenuItemOpensQuantities() {
		// The menu item opens the Quantities list (request code 1), not the constants list
		// directly.
		menu(R.id.mnConstants);
		started(calc, Quantities.class, 1);
	}

	/** Opens the number format screen from the menu. */
	private ShadowActivity.IntentForResult openNumberFormat() {
		menu(R.id.mnFSE);
		// The number format screen uses request code 2, unlike the converter screens.
		return started(calc, NumberFormatUI.class, 2);
	}

	@Test
	public void numberFormatReshowsTheResultAndKeepsTheChoice() {
		panel().expressionField.setText("1/3");
		// The default format shows four decimal places.
		assertEquals("0.3333", panel().resultView.getText().toString());
		ShadowActivity.IntentForResult request = openNumberFormat();
		ActivityController<NumberFormatUI> c = Robolectric.buildActivity(NumberFormatUI.class, request.intent).setup();
		c.get().findViewById(R.id.rbScientificNotation).performClick();
		c.get().findViewById(R.id.rbDp2).performClick();
		c.get().findViewById(R.id.btOK).performClick();
		handBack(calc, request, c.get());
		// The second screen below is a new instance, so the radios it shows checked come from what
		// OK stored or passed on, not from this destroyed one.
		c.pause().stop().destroy();
		assertEquals("3.33E-01", panel().resultView.getText().toString());

		request = openNumberFormat();
		c = Robolectric.buildActivity(NumberFormatUI.class, request.intent).setup();
		assertEquals(R.id.rbScientificNotation, ((RadioGroup) c.get().findViewById(R.id.rbgNotation)).getCheckedRadioButtonId());
		assertEquals(R.id.rbDp2, ((RadioGroup) c.get().findViewById(R.id.rbgDecimalPlaces)).getCheckedRadioButtonId());
		c.get().findViewById(R.id.rbEngineeringNotation).performClick();
		// Back leaves no result intent, so the engineering choice is dropped and the shown result
		// stays as it was.
		c.get().getOnBackPressedDispatcher().onBackPressed();
		assertNull(shadowOf(c.get()).getResultIntent());
		handBack(calc, request, c.get());
		c.pause().stop().destroy();
		assertEquals("3.33E-01", panel().resultView.getText().toString());
	}
}
