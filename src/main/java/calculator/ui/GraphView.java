/*
 * Draws a pannable, zoomable coordinate plane and gives subclasses helpers to plot on it in
 * origin-relative pixels with y pointing up. onSizeChanged fixes the drawing size and first places
 * the origin. Touch events go through the pinch detector first and then pan the origin. The
 * detector's listener scales both axes about the fingers, and resetZoom can later restore the
 * scales saved at the first pinch. onDraw reads originX/originY and the axis scales to paint grid,
 * axes, labels and the toggle box, then ends by translating the canvas, so any drawing after
 * super.onDraw is relative to the origin.
 */
package calculator.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Coordinate plane for FunctionGraphView: background, grid, axes with tick labels and the
 * Cartesian/polar toggle. onDraw leaves the canvas translated to the origin, and the subclass
 * draws in pixels with y pointing up (a point (x, y) is drawn at (x, -y)).
 */
public class GraphView extends View {

	/** An axis: scale in pixels per unit, offset (a rotation in radians for the polar axis), major tick spacing in units **/
	public static class Axis {
		/**
		 * majorTicks starts at 1; tickSpacing treats zero or a negative value as 1, and it is only
		 * a starting point that it doubles or halves.
		 */
		public double scale, offset, majorTicks = 1;
		public Axis(double scale) {
			this.scale = scale;
		}
	}

	/**
	 * polarAxis.scale is overwritten with xAxis.scale on every onDraw, so a value set on it
	 * directly lasts only until the next draw.
	 */
	public Axis xAxis, yAxis, polarAxis;
	public float density;
	/**
	 * Set to the view centre on the first layout, moved by one-finger drags and by pinches, and
	 * used by onDraw as the canvas translation.
	 */
	public int originX, originY; // origin in view pixels
	public int graphWidth, graphHeight; // drawing size
	public boolean cartesianMode = true;
	public String xMajorTicks = "1", yMajorTicks = "1"; // tick spacing as typed
	// graph settings carried to GraphStat under the same Intent keys
	public int coarseness = 1, cness = 1, extension = 1, extn = 1;

	// sampling: step is the pixel step between samples, samplesPerUnit the samples per parameter unit
	public int step = 1, baseStep = 1, samplesPerUnit = 20, unitPixels = 20;
	/**
	 * Set true by every ACTION_MOVE, including moves during a pinch, and cleared on ACTION_UP or
	 * ACTION_CANCEL, each time followed by a redraw.
	 */
	public boolean lowDetail = false; // coarser sampling while a finger moves the graph

	public static final int defaultCanvasColor = Color.WHITE, defaultAxisColor = Color.BLACK,
			defaultGridColor = Color.LTGRAY, defaultLabelColor = Color.DKGRAY;
	public int canvasColor = defaultCanvasColor, axisColor = defaultAxisColor, gridColor = defaultGridColor,
			textColor = defaultLabelColor, outlineColor = Color.WHITE;
	public int[] graphColors = new int[] {Color.BLUE, Color.RED, Color.rgb(0, 150, 0), Color.MAGENTA,
			Color.rgb(255, 126, 0), Color.CYAN};

	/**
	 * 20 dp rounded to pixels; the toggle box ends at headerY + 2 * pad and its label's baseline
	 * sits at headerY + pad.
	 */
	public int headerY; // baseline of the header line at the top of the view
	public boolean toggleShown = false;
	/**
	 * Recomputed on every onDraw from the label width, so it matches the toggle's current text
	 * only after a draw; toggleShown records that a draw has set it.
	 */
	public Rect toggleBounds = new Rect(); // the Cartesian/polar toggle, in view pixels

	/**
	 * Written only when zoomed is false, that is on the first scale event after construction or
	 * after resetZoom.
	 */
	public double savedXScale, savedYScale; // scales before the first pinch
	public boolean zoomed = false;
	public float lastX, lastY;
	public ScaleGestureDetector scaleDetector;

	public GraphView(Context context) {
		super(context);
		density = getResources().getDisplayMetrics().density;
		// Each axis starts at 20 dp per unit, for example 40 px per unit at density 2.
		xAxis = new Axis(20 * density);
		yAxis = new Axis(20 * density);
		polarAxis = new Axis(20 * density);
		// Adding 0.5 before the int cast rounds the positive pixel value to the nearest integer.
		headerY = (int) (20 * density + 0.5);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Saving only once means resetZoom returns to the scales in force before the whole
				// run of pinches, not before the last one.
				if (!zoomed) {
					savedXScale = xAxis.scale;
					savedYScale = yAxis.scale;
					zoomed = true;
				}
				// the point under the fingers stays in place
				double factor = detector.getScaleFactor();
				xAxis.scale *= factor;
				yAxis.scale *= factor;
				// A pixel p becomes F - (F - p) * factor, so the focus F itself stays put; for
				// example focus 200, origin 100 and factor 2 move the origin to 200 - 100 * 2 = 0.
				originX = (int) Math.round(detector.getFocusX() - (detector.getFocusX() - originX) * factor);
				originY = (int) Math.round(detector.getFocusY() - (detector.getFocusY() - originY) * factor);
				invalidate();
				return true;
			}
		});
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// the origin starts at the centre and keeps its place relative to the centre on a resize
		originX = (oldw == 0) ? w / 2 : originX + (w - oldw) / 2;
		originY = (oldh == 0) ? h / 2 : originY + (h - oldh) / 2;
		graphWidth = w;
		graphHeight = h;
	}

	/** rotates (x, y) by polarAxis.offset; with offset 0 the point is unchanged **/
	public Point toPoint(int x, int y) {
		// This is the standard rotation matrix; an offset of π/2 maps (10, 0) to (0, 10).
		double cos = Math.cos(polarAxis.offset), sin = Math.sin(polarAxis.offset);
		return new Point((int) Math.round(x * cos - y * sin), (int) Math.round(x * sin + y * cos));
	}

	/** a pixel value as an int, NaN as 0 and kept within a short so products of two do not overflow **/
	public int toPixel(double value) {
		// For example, 40000.4 is clamped to 32767; 32767 * 32767 is about 1.07e9, which still
		// fits in an int.
		return (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
	}

	/** the visible horizontal pixels relative to the origin: x is the left edge, y the right edge **/
	public Point visibleRange() {
		// The Point only carries two numbers; for example width 400 and originX 100 give (-100,
		// 300).
		return new Point(-originX, graphWidth - originX);
	}

	public void drawDot(Canvas canvas, double x, double y, int radius, Paint paint) {
		// y is negated because the canvas's y grows downward; coordinates are taken relative to
		// the origin once onDraw has translated the canvas.
		canvas.drawCircle((float) x, (float) -y, radius, paint);
	}

	public void drawPointLine(Canvas canvas, Point p1, Point p2, Paint paint) {
		drawGraphLine(canvas, p1.x, p1.y, p2.x, p2.y, paint);
	}

	public void drawGraphLine(Canvas canvas, int x1, int y1, int x2, int y2, Paint paint) {
		// This changes the stroke width on the caller's Paint, which keeps it after the call.
		paint.setStrokeWidth(1.5f * density);
		canvas.drawLine(x1, -y1, x2, -y2, paint);
	}

	public void drawPixelLine(Canvas canvas, int x1, int y1, int x2, int y2, Paint paint) {
		drawGraphLine(canvas, x1, y1, x2, y2, paint);
	}

	/** tick spacing in units, doubled or halved until ticks are 40 to 160 dp apart **/
	public double tickSpacing(Axis axis) {
		// For example, with majorTicks 1, scale 20 px and density 1, 1 * 20 < 40 doubles the
		// spacing to 2, and 40 px passes both checks, so 2 is returned.
		double spacing = axis.majorTicks > 0 ? axis.majorTicks : 1;
		while (spacing * axis.scale < 40 * density) spacing *= 2;
		while (spacing * axis.scale > 160 * density) spacing /= 2;
		return spacing;
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);
		// Polar circles use the x scale, so the polar axis always zooms with the x-axis.
		polarAxis.scale = xAxis.scale;
		// The rounded x scale is kept at least 1 so that a very small zoom still gives a positive
		// unit in pixels.
		unitPixels = Math.max(1, (int) Math.round(xAxis.scale));
		c.drawColor(canvasColor);

		Paint grid = new Paint();
		grid.setColor(gridColor);
		Paint axis = new Paint();
		axis.setColor(axisColor);
		axis.setStrokeWidth(density);
		Paint label = new Paint();
		label.setAntiAlias(true);
		label.setColor(textColor);
		label.setTextSize(11 * density);

		double dx = tickSpacing(xAxis), dy = tickSpacing(yAxis);
		if (cartesianMode) {
			// vertical grid lines with labels along the x-axis
			for (long k = (long) Math.ceil(-originX / (dx * xAxis.scale)); k * dx * xAxis.scale <= graphWidth - originX; k++) {
				float px = (float) (originX + k * dx * xAxis.scale);
				c.drawLine(px, 0, px, graphHeight, grid);
				// k = 0 is skipped because the axes themselves mark the origin; labels sit one
				// text height below the x-axis.
				if (k != 0) c.drawText(MathUtil.formatNumber(k * dx, 4), px + 2, originY + label.getTextSize(), label);
			}
			// horizontal grid lines with labels along the y-axis
			for (long k = (long) Math.ceil((originY - graphHeight) / (dy * yAxis.scale)); k * dy * yAxis.scale <= originY; k++) {
				float py = (float) (originY - k * dy * yAxis.scale);
				c.drawLine(0, py, graphWidth, py, grid);
				if (k != 0) c.drawText(MathUtil.formatNumber(k * dy, 4), originX + 3, py - 2, label);
			}
		} else {
			grid.setStyle(Paint.Style.STROKE);
			// circles of constant r and rays every 30 degrees
			double farthest = Math.hypot(Math.max(originX, graphWidth - originX), Math.max(originY, graphHeight - originY));
			// Circle radii step by the x tick spacing, so they agree with the x-axis labels.
			for (int k = 1; k * dx * polarAxis.scale <= farthest; k++) {
				float r = (float) (k * dx * polarAxis.scale);
				c.drawCircle(originX, originY, r, grid);
				c.drawText(MathUtil.formatNumber(k * dx, 4), originX + r + 2, originY + label.getTextSize(), label);
			}
			// Twelve rays at multiples of π/6; sin is subtracted because screen y points down.
			for (int k = 0; k < 12; k++) {
				double angle = k * Math.PI / 6;
				c.drawLine(originX, originY, (float) (originX + farthest * Math.cos(angle)),
						(float) (originY - farthest * Math.sin(angle)), grid);
			}
		}
		// The axes are drawn after the grid so they lie on top of it.
		c.drawLine(0, originY, graphWidth, originY, axis);
		c.drawLine(originX, 0, originX, graphHeight, axis);

		// the toggle at the top right names the system it switches to
		String toggleText = cartesianMode ? "Polar" : "Cartesian";
		label.setTextSize(14 * density);
		int pad = (int) (6 * density + 0.5);
		int textWidth = (int) label.measureText(toggleText);
		// The left edge leaves 3 pads and the right edge 1 pad from the view's edge, so the box is
		// textWidth + 2 * pad wide and the text has a pad on each side.
		toggleBounds.set(graphWidth - textWidth - 3 * pad, pad, graphWidth - pad, headerY + 2 * pad);
		Paint box = new Paint();
		box.setStyle(Paint.Style.STROKE);
		box.setColor(axisColor);
		c.drawRect(toggleBounds, box);
		c.drawText(toggleText, toggleBounds.left + pad, headerY + pad, label);
		toggleShown = true;

		// This must stay the last step: the drawing above uses view pixels, and everything a
		// subclass draws after super.onDraw is relative to the origin.
		c.translate(originX, originY);
	}

	/** a drag pans the origin and a pinch zooms both axes **/
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// The detector sees every event first, so isInProgress is already current when ACTION_MOVE
		// checks it.
		scaleDetector.onTouchEvent(e);
		switch (e.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = e.getX();
			lastY = e.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a single finger outside a pinch pans; lastX and lastY are still updated below
			// so the next single-finger move does not jump.
			if (!scaleDetector.isInProgress() && e.getPointerCount() == 1) {
				originX += Math.round(e.getX() - lastX);
				originY += Math.round(e.getY() - lastY);
			}
			lastX = e.getX();
			lastY = e.getY();
			lowDetail = true;
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the drag goes on from the finger that stays
			int stays = e.getActionIndex() == 0 ? 1 : 0;
			lastX = e.getX(stays);
			lastY = e.getY(stays);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lowDetail = false;
			invalidate();
			break;
		}
		// Returning true for every event, ACTION_DOWN included, keeps the gesture's later events
		// coming to this view.
		return true;
	}

	/** restores the scales in use before the first pinch **/
	public void resetZoom() {
		// When no pinch happened, the scales stay as they are; the origin is never restored here,
		// and a redraw follows either way.
		if (zoomed) {
			xAxis.scale = savedXScale;
			yAxis.scale = savedYScale;
			zoomed = false;
		}
		invalidate();
	}
}
