/*
 * Tests GraphStat as opened from the calculator's Σ key. sigma builds a fresh Calculator, types
 * data into it, taps Σ and returns the intent it started. Each test builds GraphStat from that
 * intent and checks the statistic texts, the pixels of the graph drawn into a bitmap, touch
 * handling through synthetic MotionEvents and the result passed back. NATIVE graphics mode makes
 * Robolectric really rasterize drawing, so pixel colours can be checked.
 */
package com.syrotec.calculator.scientificrpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import calculator.ui.FunctionGraphView;
import calculator.ui.InputPanel;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The statistics and graph screen, reached from the main screen's Σ key. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphStatTest {
	private Calculator calc;

	/** Types data into the focused panel and taps Σ; returns the intent that starts GraphStat, or null. */
	private Intent sigma(String data) {
		// calc is replaced on every call, so panel() always refers to the latest calculator.
		calc = Robolectric.buildActivity(Calculator.class).setup().get();
		panel().expressionField.setText(data);
		calc.findViewById(R.id.btSigma).performClick();
		ShadowActivity.IntentForResult started = shadowOf(calc).getNextStartedActivityForResult();
		// Null means Σ refused the data and started nothing.
		return started == null ? null : started.intent;
	}

	private InputPanel panel() {
		return (InputPanel) ((View) calc.getFocusedInput().getParent()).getParent();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Draws the graph into a bitmap, as the screen would. */
	private static Bitmap draw(FunctionGraphView g) {
		Bitmap b = Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888);
		// The view must already be laid out, for example by visible(); a zero width or height
		// makes createBitmap throw.
		g.draw(new Canvas(b));
		return b;
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the meta state is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void listShowsItsStatistics() {
		Intent intent = sigma("3,1,4,2");
		GraphStat g = Robolectric.buildActivity(GraphStat.class, intent).setup().get();
		// For 3,1,4,2: the sum is 10 and the mean 2.5; the quartiles are the medians of {1, 2} and
		// {3, 4}; squared deviations 2.25 + 0.25 + 0.25 + 2.25 = 5, divided by 3, give the sample
		// variance 1.6667.
		assertEquals("10", text(g, R.id.tvSum_valueX));
		assertEquals("2.5", text(g, R.id.tvMean_valueX));
		assertEquals("2.5", text(g, R.id.tvMedian_valueX));
		assertEquals("1.5", text(g, R.id.tvQ1_valueX));
		assertEquals("3.5", text(g, R.id.tvQ3_valueX));
		assertEquals("1", text(g, R.id.tvMin_valueX));
		assertEquals("4", text(g, R.id.tvMax_valueX));
		assertEquals("1.6667", text(g, R.id.tvSampleVariance_valueX));
		assertTrue(text(g, R.id.tvData), text(g, R.id.tvData).contains("Sorted = { 1, 2, 3, 4 }"));
	}

	/** Odd counts: the upper quartile is the median of the values above the median. */
	@Test
	public void pointSetShowsBothStatisticsAndInsertsTheLine() {
		Intent intent = sigma("1,2; 2,4; 3,6");
		GraphStat g = Robolectric.buildActivity(GraphStat.class, intent).setup().get();
		// The x values 1, 2, 3 have median 2, with Q1 = 1 and Q3 = 3 as the single values below
		// and above it; the y values 2, 4, 6 give sum 12 and variance (4 + 0 + 4) / 2 = 4.
		assertEquals("6", text(g, R.id.tvSum_valueX));
		assertEquals("2", text(g, R.id.tvMedian_valueX));
		assertEquals("1", text(g, R.id.tvQ1_valueX));
		assertEquals("3", text(g, R.id.tvQ3_valueX));
		assertEquals("12", text(g, R.id.tvSum_valueY));
		assertEquals("6", text(g, R.id.tvQ3_valueY));
		assertEquals("2", text(g, R.id.tvMin_valueY));
		assertEquals("4", text(g, R.id.tvMedian_valueY));
		assertEquals("2", text(g, R.id.tvQ1_valueY));
		assertEquals("4", text(g, R.id.tvSampleVariance_valueY));

		// The fitted line's text is checked after a draw; the points lie exactly on y = 2x, so the
		// intercept is dropped.
		draw(g.graphCanvas);
		assertEquals("2x", g.graphCanvas.linearFormText);
		g.findViewById(R.id.btInsertLx).performClick();
		assertTrue(g.isFinishing());
		Intent result = shadowOf(g).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(g).getResultCode());
		shadowOf(calc).receiveResult(intent, Activity.RESULT_OK, result);
		assertEquals(result.getStringExtra("lxValue"), panel().expressionField.getText().toString().trim());
		assertTrue(panel().resultView.getText().toString(), panel().resultView.getText().toString().startsWith("L(0) = 0"));

		// a pair short of its y: the retry a second later starts afresh and does not crash the screen
		intent.putExtra("exprs0", "1,2; 2,4; 3");
		g = Robolectric.buildActivity(GraphStat.class, intent).setup().get();
		// Advancing the main looper's clock by 2 s lets the posted retry run before the size is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(3, g.dataValues.size());
	}

	@Test
	public void graphDrawsPansZoomsAndTogglesPolar() {
		Intent intent = sigma("1,2; 2,4; 3,6");
		// The extra is a string, and it makes the y scale half the x scale.
		intent.putExtra("yScale", "" + panel().graphView.xAxis.scale / 2); // y and x units differ
		// visible() attaches and lays out the activity's views, which gives the view a real width
		// and height.
		GraphStat g = Robolectric.buildActivity(GraphStat.class, intent).setup().visible().get();
		FunctionGraphView v = g.graphCanvas;
		assertTrue(v.getWidth() > 0 && v.getHeight() > 0);
		Bitmap b = draw(v);
		// an axis passes the origin; the point (2, 4) is a blue dot 2 x-units right and 4 y-units up
		// (3 px to the right of its centre, clear of the fitted line through it)
		assertNotEquals(v.canvasColor, b.getPixel(v.originX, v.originY + 5));
		int dot = b.getPixel(v.originX + (int) (2 * v.xAxis.scale) + 3, v.originY - (int) (4 * v.yAxis.scale));
		assertTrue(Integer.toHexString(dot), Color.blue(dot) > 200 && Color.red(dot) < 60 && Color.green(dot) < 60);

		int x = v.originX, y = v.originY;
		touch(v, MotionEvent.ACTION_DOWN, 40, 200);
		touch(v, MotionEvent.ACTION_MOVE, 70, 220);
		touch(v, MotionEvent.ACTION_UP, 70, 220);
		// A move from (40, 200) to (70, 220) shifts the origin by (+30, +20).
		assertEquals(x + 30, v.originX);
		assertEquals(y + 20, v.originY);
		// The centre button puts the origin back at the view's centre.
		g.centerButton.performClick();
		assertEquals(v.getWidth() / 2, v.originX);
		assertEquals(v.getHeight() / 2, v.originY);

		double scale = v.xAxis.scale;
		// Spreading the fingers from 100 to 150 px around the centre zooms in.
		pinch(v, 100, 150);
		assertTrue(v.xAxis.scale > scale);
		g.resetZoomButton.performClick();
		// resetZoom brings back the scale from before the pinch.
		assertEquals(scale, v.xAxis.scale, 1e-9);

		assertTrue(v.toggleShown);
		// The toggle's bounds are only valid after a draw, hence the check on toggleShown; a draw
		// between the taps recomputes the bounds for the new label.
		touch(v, MotionEvent.ACTION_DOWN, v.toggleBounds.centerX(), v.toggleBounds.centerY());
		assertFalse(v.cartesianMode);
		draw(v);
		touch(v, MotionEvent.ACTION_DOWN, v.toggleBounds.centerX(), v.toggleBounds.centerY());
		assertTrue(v.cartesianMode);

		// more than 32 points on y = 2x + 3 draw in both modes
		StringBuilder data = new StringBuilder("1,5");
		for (int i = 2; i <= 40; i++)
			data.append("; ").append(i).append(',').append(2 * i + 3);
		v = Robolectric.buildActivity(GraphStat.class, sigma(data.toString())).setup().visible().get().graphCanvas;
		draw(v);
		assertEquals("2x + 3", v.linearFormText);
		touch(v, MotionEvent.ACTION_DOWN, v.toggleBounds.centerX(), v.toggleBounds.centerY());
		assertFalse(v.cartesianMode);
		draw(v);
		assertEquals("2x + 3", v.linearFormText);

		// a second point list draws its own fitted line, y = 2x + 3 through (-1, 1) and, in polar
		// coordinates, r = 2θ + 3 through θ = 0, r = 3
		intent = sigma("1,2; 2,4; 3,6");
		intent.putExtra("numExprs", "2");
		intent.putExtra("exprs1", "1,5; 2,7; 3,9");
		intent.putExtra("interval1", intent.getStringExtra("interval0"));
		intent.putExtra("expressionTypes1", "4");
		v = Robolectric.buildActivity(GraphStat.class, intent).setup().visible().get().graphCanvas;
		// (-1, 1) lies one x-unit left of the origin and one y-unit above it.
		assertTrue(lineNear(draw(v), v.originX - (int) v.xAxis.scale, v.originY - (int) v.yAxis.scale));
		touch(v, MotionEvent.ACTION_DOWN, v.toggleBounds.centerX(), v.toggleBounds.centerY());
		// At θ = 0, r = 3 lies 3 polar units along the positive x-axis.
		assertTrue(lineNear(draw(v), v.originX + (int) (3 * v.polarAxis.scale), v.originY));
	}

	/** Whether a blue line passes within 3 px of (x, y). */
	private static boolean lineNear(Bitmap b, int x, int y) {
		// This scans a 7 × 7 pixel window around (x, y) with the same blue test as the dot check.
		for (int i = x - 3; i <= x + 3; i++)
			for (int j = y - 3; j <= y + 3; j++) {
				int p = b.getPixel(i, j);
				if (Color.blue(p) > 200 && Color.red(p) < 60 && Color.green(p) < 60) return true;
			}
		return false;
	}

	/** Two fingers spread from a half-distance d0 to d1 around the view's centre. */
	private static void pinch(View v, float d0, float d1) {
		float cx = v.getWidth() / 2f, cy = v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		p[0].id = 0;
		p[1].id = 1;
		p[0].toolType = p[1].toolType = MotionEvent.TOOL_TYPE_FINGER;
		// The first finger goes down on its own; the second joins through ACTION_POINTER_DOWN with
		// pointer index 1 shifted into the action.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, cx - d0, cy, 0));
		for (int i = 0; i <= 10; i++) {
			// d grows linearly in ten steps; for example, from 100 to 150 the step i = 5 gives
			// 125.
			float d = d0 + (d1 - d0) * i / 10;
			MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
			c[0].x = cx - d;
			c[1].x = cx + d;
			c[0].y = c[1].y = cy;
			c[0].pressure = c[1].pressure = c[0].size = c[1].size = 1;
			int action = i == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
			// The event has two pointers and a zero meta state, button state, device, edge flags,
			// source and flags, with a precision of 1 on both axes.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
		}
	}

	@Test
	public void fullScreenIsRemembered() {
		Intent intent = sigma("1,2; 2,4; 3,6");
		ActivityController<GraphStat> first = Robolectric.buildActivity(GraphStat.class, intent).setup();
		CheckBox box = first.get().findViewById(R.id.cbFullScreenCanvas);
		// Full screen starts unchecked.
		assertFalse(box.isChecked());
		box.performClick();
		assertEquals(View.GONE, first.get().findViewById(R.id.pData_stat).getVisibility());
		// Only pause and stop run before a new instance is built, and the new instance still shows
		// the box checked and the data panel hidden.
		first.pause().stop();

		GraphStat second = Robolectric.buildActivity(GraphStat.class, intent).setup().get();
		box = second.findViewById(R.id.cbFullScreenCanvas);
		assertTrue(box.isChecked());
		assertEquals(View.GONE, second.findViewById(R.id.pData_stat).getVisibility());
		box.performClick();
		assertEquals(View.VISIBLE, second.findViewById(R.id.pData_stat).getVisibility());
	}

	@Test
	public void expressionInXIsRefused() {
		// Data containing x starts nothing and sets an error text.
		assertNull(sigma("x^2+1"));
		assertNotNull(panel().errorText);
		assertTrue(panel().errorText, panel().errorText.contains("Data cannot contain variables"));
	}

	@Test
	public void complexDataIsRefused() {
		assertNull(sigma("2+3i"));
		// Complex data starts nothing and shows the no-imaginary message in place of the result.
		assertEquals(calc.getString(R.string.no_imaginary_for_statistical), panel().resultView.getText().toString());
	}
}
