/*
 * Plots up to six expressions on one graph view, each slot holding an explicit function, a
 * parametric pair or a list of points, in either Cartesian or polar coordinates. Callers pass raw
 * strings through setExpression or setExpressions. parseExpressions splits each string into an
 * expression and an optional "intvl=(a,b)" suffix, and parseInterval turns the suffix into numeric
 * bounds and display labels. onDraw then walks the slots, picks a sampler by expressionTypes and
 * cartesianMode, and finishes each slot with a text label stacked near the bottom. The slot
 * arrays, the static MathUtil.floorChanged flag and polarAxis.offset are shared state; the polar
 * loops borrow polarAxis.offset as the current rotation and restore it afterwards. parseInterval
 * reads cartesianMode and expressionTypes, so types must be set before parsing, and a coordinate
 * switch re-runs parseInterval.
 */
package calculator.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import com.syrotec.calculator.scientificrpro.R;

import java.util.StringTokenizer;

public class FunctionGraphView extends GraphView {

	/**
	 * Read only by the upgrade hint at the end of onDraw; which coordinate system is drawn depends
	 * on cartesianMode.
	 */
	public boolean polarMode = false;
	/**
	 * Shared by all instances. For point lists, 2 joins the points in order and numbers them, 3
	 * also fits and draws a least-squares line through them, and any other value labels each point
	 * with its rounded coordinates.
	 */
	public static int displayMode = 1;
	
	public boolean showUpgradeHint = false;
	public boolean isEnabled = false;
	
	public String regressionEquation = "";
	public static String defaultIntervalText = "intvl=(-\u221e, \u221e)";
	public static String zeroText = "0";	
	public static String twoPiText = "2\u03C0";
	public static String zeroLowerText = "0";
	public static String twoPiUpperText = "2\u03C0";
	/**
	 * Both interval strings are built once at class initialization, so later assignments to
	 * zeroText, twoPiText, zeroLowerText or twoPiUpperText do not change them; parseInterval uses
	 * them as defaults for empty parametric and polar intervals.
	 */
	public static String parametricIntervalText = "intvl=(" + zeroLowerText + ", " + twoPiUpperText + ")" ;
	public static String functionIntervalText = "intvl=(" + zeroText + ", " + twoPiText + ")" ; // default interval 0 to 2 pi
	public String linearFormText = "";

	/**
	 * Number of leading slots that parseExpressions fills and onDraw draws; the slot arrays have
	 * six entries, so it must not exceed six.
	 */
	public int expressionCount = 1; // number of expressions and intervals
	/**
	 * When 4, tabulateValues reads tokens in pairs and ends each pair with ';', giving the "x,y;"
	 * form that the point branches of onDraw split on; any other value separates values only by
	 * commas.
	 */
	public int valuesPerPoint = 1;
	public boolean hideLabels = false;
	public boolean showPrimes = false;
	public MathUtil currentFunction = new MathUtil("pi");
	public MathUtil[] functions = new MathUtil[6];
	public MathUtil[] pointExprs = new MathUtil[6];
	public MathUtil[][] parametricPairs = new MathUtil[6][2];
	
	public String[] expressionStrings = new String[6];
	public int strokeColor = Color.BLUE;
	public int[] colors = new int[6];
	/**
	 * Used only to number labels: slot i is shown as f, p or Pts with the number
	 * expressionIndices[i] + 1.
	 */
	public int[] expressionIndices = new int[]{0, 1, 2, 3, 4, 5}; // reference indices, not actual positions
	
	/**
	 * Per-slot kind: 1 is an explicit function, 2 a parametric pair and 4 a list of points; 0 and
	 * 5 are parsed into pointExprs like points, but onDraw neither plots nor labels them.
	 */
	public int[] expressionTypes = new int[] {1, 1, 1, 1, 1, 1, 1, 1};
	/**
	 * parseInterval stores its raw argument here before defaults are applied, so the touch handler
	 * can re-parse the same text under the other coordinate system.
	 */
	public String[] intervalStrings = new String[6]; // this holds all interval info for all graphs
	/**
	 * Display forms of the interval for parametric and polar slots, with infinities shown as 0 and
	 * 2π and spans over 12π shown capped.
	 */
	public String[] parametricIntervalLabels = new String[6];
	public String[] functionIntervalLabels = new String[6];
	/**
	 * parseInterval writes the same bounds into all three tables; Cartesian functions read
	 * intervalBounds, polar functions read polarRanges and parametric curves read parameterRanges,
	 * and only the last two are capped to a 12π span.
	 */
	public double[][] intervalBounds = new double[6][2];
	public double[][] parameterRanges = new double[6][2];
	public double[][] polarRanges = new double[6][2];
	/**
	 * Counts undefined samples across every drawFunctionCurve call, including earlier frames, so
	 * the slash marks for undefined stretches fall on every third such sample.
	 */
	public int tickCounter;
	
	public Paint labelPaint = new Paint();

	/** Constructor **/
	public FunctionGraphView(Context context) {
		super(context);
		// Seeds each of the six slots with placeholder expressions and bounds so every array entry
		// is non-null before any parsing; slot i starts with the interval (i+1, i+2).
		for (int i = 0; i < 6; i++) {
			colors[i] = graphColors[i];
			functions[i] = new MathUtil((i+1) + "");
			parametricPairs[i][0] = new MathUtil((i+1) + "");
			parametricPairs[i][1] = new MathUtil((i+2) + "");
			pointExprs[i] = new MathUtil("1+2");
			expressionStrings[i] = "1";
			intervalBounds[i][0] = i+1;
			intervalBounds[i][1] = i+2;
			parameterRanges[i][0] = i+1;
			parameterRanges[i][1] = i+1+Math.PI*2;
			polarRanges[i][0] = 0;
			polarRanges[i][1] = 1;
			intervalStrings[i] = "(" + intervalBounds[i][0] + ", " + intervalBounds[i][1] + ")";
			functionIntervalLabels[i] = "";
		}
		// Slot 0 becomes the constant 0: parseExpressions hands "(0,0)" to parseInterval, which
		// sets both bounds of slot 0 to 0.
		setExpression("0 intvl=(0,0)"); 
	}
	

	/**
	 * Evaluates each token of a comma-, semicolon- or space-separated list and returns the numbers
	 * as text, trying the real evaluator first and, if it throws, taking the real part from the
	 * complex evaluator. With valuesPerPoint 4, "1+1,3;2*2,5" becomes "2.0,3.0;4.0,5.0;".
	 */
	public String tabulateValues(String valuesString) {
		valuesString = MathUtil.stripSpaces(valuesString);
		StringBuilder stringBuilder = new StringBuilder();
		StringTokenizer st = new StringTokenizer(valuesString, ",; ");
		MathUtil expression = new MathUtil(1+"");
		double value = 0;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			expression.setExpression(token);
			try {
				value = expression.evaluateAt(1);
			} catch (Exception e) {
				ExpressionEvaluator evaluator = new ExpressionEvaluator("1");
				evaluator.setExpression(token);
				value = evaluator.evaluateComplexAt(1).real; // maybe complex number
			}
			stringBuilder.append(value).append(",");
			// The second value of a pair is read in the same pass, so this mode needs an even
			// number of tokens; with an odd count nextToken throws NoSuchElementException.
			if(valuesPerPoint == 4) {
				token = st.nextToken();
				expression.setExpression(token);
				try {
					value = expression.evaluateAt(1);
				} catch (Exception e) {
					ExpressionEvaluator evaluator = new ExpressionEvaluator("1");
					evaluator.setExpression(token);
					value = evaluator.evaluateComplexAt(1).real; // maybe complex number
				}				
				stringBuilder.append(value).append(";");
			}
		}
		return stringBuilder.toString();
	}

	/** override the onDraw() method to draw all functions **/
	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		for (int i=0; i<expressionCount; i++) {
			strokeColor = colors[i]; // colors of current graph
			// With labels hidden, every slot is drawn in the first color.
			if (hideLabels) strokeColor = colors[0]; // use the first color for every graph
			labelPaint.setColor(strokeColor);
			// coarser sampling step in low detail mode
			if (lowDetail) {
				// Example: with baseStep 2 and unitPixels 50, low detail samples every 10 pixels
				// at 30 samples per unit instead of every 2 pixels at 50.
				this.step = baseStep + 8;
				this.samplesPerUnit = Math.min(this.unitPixels, 30);
			} else {
				this.step = baseStep;
				this.samplesPerUnit = this.unitPixels;
			}

			// The polar branch; within it, type 2 draws a curve whose angle and radius are both
			// functions of t.
			if(!cartesianMode) {
				if (expressionTypes[i] == 2) {
					double savedOffset = polarAxis.offset;
					MathUtil thetaExpression = parametricPairs[i][0];
					MathUtil rExpression = parametricPairs[i][1];
					double minT = parameterRanges[i][0];
					double maxT = parameterRanges[i][1];
					// Bounds at or beyond ±32767 are replaced by 0 and 2 here; parseInterval
					// already turns infinities into 0 and 2π for parametric slots.
					if (minT <= -32768) minT = 0;
					if (maxT >= 32767) maxT = 2;
					// The angle is applied through polarAxis.offset, so toPoint(r, 0) places a
					// point at radius r rotated by theta.
					double theta = thetaExpression.evaluateWithT(minT) + savedOffset;
					polarAxis.offset = theta;
					double r = rExpression.evaluateWithT(minT) * polarAxis.scale;
					int rInt = (int) Math.round(r);
					boolean lastPtIsNotNumber = Double.isNaN(theta) || Double.isNaN(r);
					Point pt = toPoint(rInt, 0);
					Paint paint = new Paint();
					paint.setColor(strokeColor);
					// Samples are counted in pixel units, and t advances by step / samplesPerUnit.
					// Example: minT 0, maxT 2π, samplesPerUnit 30 and step 2 give samples 2 to
					// 188, so t runs from about 0.067 to 6.27.
					for (int sample = step; sample <= (maxT - minT)*samplesPerUnit; sample+=step) {						
						double t = (double) sample/samplesPerUnit + minT;						
						double r1 = rExpression.evaluateWithT(t);
						double theta1 = thetaExpression.evaluateWithT(t) + savedOffset;
						int r1Int = (int) Math.round(polarAxis.scale * r1);
						polarAxis.offset = theta1;
						Point pt1 = toPoint(r1Int, 0);
						// A segment is drawn only when this sample and the previous one are both
						// numbers, so an undefined t leaves a gap rather than a line across it.
						if (!Double.isNaN(theta1) && !Double.isNaN(r1)) {
							if (!lastPtIsNotNumber) {
								drawPointLine(c, pt, pt1, paint); // draw a line
								drawPointLine(c, pt, pt1, paint);
							}
							lastPtIsNotNumber = false;
						} else {
							lastPtIsNotNumber = true;
						}
						pt = pt1;
					}
					polarAxis.offset = savedOffset;
				} else if (expressionTypes[i] == 4) {
					// Points come back from tabulateValues as decimal text; the text is split at
					// each ';' or space, and each "theta,r" token is then split at its first
					// comma.
					String pointString = tabulateValues(pointExprs[i].normalized);									
					
					StringTokenizer st = new StringTokenizer(pointString, "; ");
					StringBuffer buffer = new StringBuffer();
					// Points arrive from tabulateValues as "a,b;" pairs.
					double [][] polarPts = new double[st.countTokens()][33];
					Point pt = new Point(0, 0);
					double savedOffset = polarAxis.offset;
					MathUtil expression = new MathUtil("1");
					String token = null;
					double theta, r;

					Paint paint = new Paint();
					paint.setColor(strokeColor);
					paint.setTextSize(getResources().getDimension(R.dimen.textSize_axisLabel) - 2);
					if (st.hasMoreTokens()) { // process first point
						token = st.nextToken();
						buffer.setLength(0);
						buffer.append(token);
						int commaIndex = buffer.toString().indexOf(",");
						// Double text writes exponents with 'E', for example 1.0E-5, so it is
						// rewritten as 1.0*10^-5 before evaluation.
						String thetaString = buffer.toString().substring(0, commaIndex).replace("E", "*10^");
						expression.setExpression(thetaString);
						// Coordinates are rounded to two decimals for both placement and label
						// text.
						theta = MathUtil.roundTo(expression.evaluateAt(1), 2);
						String rString = buffer.toString().substring(commaIndex + 1).replace("E", "*10^");						
						expression.setExpression(rString);
						r = MathUtil.roundTo(expression.evaluateAt(1), 2);
						polarAxis.offset = savedOffset + theta;
						pt = toPoint((int) Math.round(polarAxis.scale * r), 0);
						polarPts[0][0] = theta;
						polarPts[0][1] = r;
						
						drawDot(c, pt.x, pt.y, (int) (4 * this.density + 0.5), paint);
						// In mode 2 the first point is labeled "1"; other modes show its rounded
						// (theta, r). Text sits 5 pixels right of and above the point, with y
						// negated because canvas y grows downward.
						if(displayMode == 2)
							c.drawText("1", pt.x + 5, -pt.y - 5, paint);
						else
							c.drawText("(" + theta + ", " + r + ")", pt.x + 5, -pt.y - 5, paint);
						polarAxis.offset = savedOffset;
					} else {
						// Gives theta and r definite values; with no tokens the loop below does
						// not run.
						theta = 0;
						r = 0;
					}
					// For a nonempty list, pointNo is the next row of polarPts and, once the loop
					// ends, the number of points read, which is the size passed to the regression
					// fit.
					int pointNo = 1; // point number
					while (st.hasMoreTokens()) {
						token = st.nextToken();
						buffer.setLength(0);
						buffer.append(token);						
						int commaIndex = buffer.toString().indexOf(",");
						String thetaString = buffer.toString().substring(0, commaIndex).replace("E", "*10^");
						expression.setExpression(thetaString);
						double theta1 = MathUtil.roundTo(expression.evaluateAt(1), 2);
						String rString = buffer.toString().substring(commaIndex + 1).replace("E", "*10^");						
						expression.setExpression(rString);
						double r1 = MathUtil.roundTo(expression.evaluateAt(1), 2);
						polarPts[pointNo][0] = theta1;
						polarPts[pointNo][1] = r1;						

						polarAxis.offset = savedOffset + theta1;
						Point pt1 = toPoint((int) Math.round(polarAxis.scale * r1), 0);
						
						drawDot(c, pt1.x, pt1.y, (int) (4 * this.density + 0.5), paint);						
						// Mode 2 joins consecutive points with straight lines and numbers each
						// point from 2 upward.
						if (displayMode == 2) {
							c.drawLine(pt.x, -pt.y, pt1.x, -pt1.y, paint);
							if (!st.hasMoreTokens()) {
								// The last point is numbered only when neither of its coordinates
								// equals the first point's, so a path that closes back on point 1
								// keeps the single "1" label there.
								if (theta1 != theta && r1 != r) {
									c.drawText((pointNo + 1) + "", pt1.x + 5,
											-pt1.y - 5, paint);
								}
							} else {
								c.drawText((pointNo + 1) + "", pt1.x + 5, -pt1.y - 5, paint);
							}
						} else {
							c.drawText("(" + theta1 + "," + r1 + ")", pt1.x + 5, -pt1.y - 5, paint);
						}
						
						pointNo++;
						polarAxis.offset = savedOffset;
						pt = pt1;
					}

					// Mode 3 replaces slot 0's function, interval and polar range with the fitted
					// line over -2π to 2π and draws it as the polar curve r = L(theta).
					if (displayMode == 3) {
						/** fit linear regression line L to the points **/
						regressionEquation = fitLinearRegression(polarPts, pointNo); // this sets linearFormText
						functions[0] = new MathUtil(regressionEquation);
						intervalStrings[0] = "(-2\u03C0, 2\u03C0)";
						polarRanges[0][0] = -2 * Math.PI;
						polarRanges[0][1] = 2 * Math.PI; 
						this.drawPolarCurve(c, 0);
					}
				} else if (expressionTypes[i] == 1) {
					this.drawPolarCurve(c, i);
				}
			} else {
				// draw parametric
				if (expressionTypes[i] == 2) {
					// Same sampling as the polar parametric branch, but the pair gives x and y
					// directly, and the bounds are used without the ±32767 substitution.
					double minT = parameterRanges[i][0];
					double maxT = parameterRanges[i][1];
					MathUtil xExpression = parametricPairs[i][0];
					MathUtil yExpression = parametricPairs[i][1];
					double x = xExpression.evaluateWithT(minT) * xAxis.scale;
					double y = yExpression.evaluateWithT(minT) * yAxis.scale;
					int xInt = (int) Math.round(x);
					int yInt = (int) Math.round(y);
					boolean lastPtIsNotNumber = Double.isNaN(x) || Double.isNaN(y);
					for (int sample = step; sample <= (maxT - minT)*samplesPerUnit; sample+=step) {
						double t = (double) sample/samplesPerUnit + minT; // samplesPerUnit is number of pixels per unit
						double x1 = xExpression.evaluateWithT(t);
						double y1 = yExpression.evaluateWithT(t);
						int x1Int = toPixel(xAxis.scale * x1);
						int y1Int = toPixel(yAxis.scale * y1);
						Paint paint = new Paint();
						paint.setColor(strokeColor);
						if (!Double.isNaN(x1) && !Double.isNaN(y1)) {
							if (!lastPtIsNotNumber) {
								drawGraphLine(c, xInt, yInt, x1Int, y1Int, paint); // draw a line
								drawGraphLine(c, xInt, yInt, x1Int, y1Int, paint);
							}
							lastPtIsNotNumber = false;
						} else {
							lastPtIsNotNumber = true;
						}

						xInt = x1Int;
						yInt = y1Int;
					}

				} else if (expressionTypes[i] == 4) {
					String pointString = tabulateValues(pointExprs[i].normalized);

					StringTokenizer st = new StringTokenizer(pointString, "; ");
					StringBuffer buffer = new StringBuffer();
					// Each row keeps a point's unrounded x and y for the regression, while drawing
					// uses values rounded to two decimals.
					double [][] xyPts = new double[st.countTokens()][33];
					MathUtil expression = new MathUtil("1");
					String token = null;
					double x, y;
	
					Paint paint = new Paint();
					paint.setColor(strokeColor);
					paint.setTextSize(getResources().getDimension(R.dimen.textSize_axisLabel) - 2);
					
					if (st.hasMoreTokens()) { // do first point
						token = st.nextToken();
						buffer.setLength(0);
						buffer.append(token);						
						int commaIndex = buffer.toString().indexOf(",");
						String xString = buffer.toString().substring(0, commaIndex).replace("E", "*10^");
						expression.setExpression(xString);
						double xValue = expression.evaluateAt(1);
						String yString = buffer.toString()
								.substring(commaIndex + 1).replace("E", "*10^");						
						expression.setExpression(yString);
						double yValue = expression.evaluateAt(1);
	
						xyPts[0][0] = xValue;
						xyPts[0][1] = yValue;
						x = MathUtil.roundTo(xValue, 2);
						y = MathUtil.roundTo(yValue, 2);
	
						// draw
						drawDot(c, x * xAxis.scale, yAxis.scale * y, (int) (4 * this.density + 0.5), paint);
						
						if(displayMode == 2){
							c.drawText("1", (float) (xAxis.scale * x + 5.0), (float) (-y * yAxis.scale - 5.0), paint);
						}
						else{
							c.drawText("("+ x + ", " + y + ")", (float) (xAxis.scale * x + 5.0),
									(float) (-y * yAxis.scale - 5.0), paint);
						}
					} else {
						x = 0;
						y = 0;
					}
					
					// xPrev and yPrev hold the last drawn point so mode 2 can join it to the next
					// one; they start at the first point, or at 0 when the list is empty.
					double xPrev = x;
					double yPrev = y;
					int pointNumber = 1;
					while (st.hasMoreTokens()){ // more token
						token = st.nextToken();
						buffer.setLength(0);
						buffer.append(token);						
						int commaIndex = buffer.toString().indexOf(",");
						String xString = buffer.toString().substring(0, commaIndex).replace("E", "*10^");
						expression.setExpression(xString);
						double xValue = expression.evaluateAt(1);
						String yString = buffer.toString()
								.substring(commaIndex + 1).replace("E", "*10^");						
						expression.setExpression(yString);
						double yValue = expression.evaluateAt(1);

						// fill the pts for regression
						xyPts[pointNumber][0] = xValue;
						xyPts[pointNumber][1] = yValue;
						double x1 = MathUtil.roundTo(xValue, 2);
						double y1 = MathUtil.roundTo(yValue, 2);

						drawDot(c, x1 * xAxis.scale, yAxis.scale * y1, (int) (4 * this.density + 0.5), paint);
						
						if(displayMode == 2){
							c.drawLine((float) (xPrev * xAxis.scale), (float) (-yPrev * yAxis.scale),
									(float) (xAxis.scale * x1), (float) (yAxis.scale * -y1), paint);
							if (st.hasMoreTokens()) {
								c.drawText((pointNumber + 1) + "", (float) (x1 * xAxis.scale + 5.0),
										(float) (yAxis.scale * -y1 - 5.0), paint);
							} else if (x1 != x && y1 != y) {
								c.drawText((pointNumber + 1) + "", (float) (xAxis.scale * x1 + 5.0),
										(float) (yAxis.scale * -y1 - 5.0), paint);
							}
						}
						else{
							c.drawText("(" + x1 + ", " + y1 + ")", (float) (xAxis.scale * x1 + 5.0),
									(float) (-y1 * yAxis.scale - 5.0), paint);
						}

						yPrev = y1;
						xPrev = x1;
						pointNumber++;
					} // more token

					// regression interpolating mode
					if (displayMode == 3) {
						/** fit linear regression line L to the points **/
						regressionEquation = fitLinearRegression(xyPts, pointNumber); // this sets linearFormText
						// The fitted line replaces slot 0's function over the whole real line and
						// is drawn with the Cartesian sampler; the returned equation, not
						// linearFormText, is what gets parsed.
						functions[0] = new MathUtil(regressionEquation);
						intervalStrings[0] = "(-\u221e, \u221e)";
						intervalBounds[0][0] = Double.NEGATIVE_INFINITY;
						intervalBounds[0][1] = Double.POSITIVE_INFINITY;
						this.drawFunctionCurve(c, 0);

						String labelText = "// L(x) = " + linearFormText;
						// Slot 0's point label is replaced with the readable L(x) form, so the
						// label pass below shows the line's equation when slot 0 is this points
						// slot.
						pointExprs[0].processed = labelText + " __[linear-regression_line]";

					}

				} else if(expressionTypes[i] == 1) {
					// draw Cartesian graph
					this.drawFunctionCurve(c, i);
				}
			}
			labelPaint.setTextSize(16 * this.density);
			String intervalString = "   intvl=" + intervalStrings[i];			
			int lineHeight = (int)(18 * this.density + 0.5);

			/** display functions, points, and intervals **/
			String text;
			if(expressionTypes[i] == 1){
				text = "f(x) = " + functions[i].processed;
				if(!cartesianMode) {
					text = MathUtil.substituteVariable(text, 'x', 952.0); // 952 is the code of theta
					// Polar functions show the interval from functionIntervalLabels, where
					// infinities read 0 and 2π, instead of the raw text.
					intervalString = "   intvl=" + functionIntervalLabels[i];					
				}					
				text = MathUtil.cleanMultiply(text);
				text = text + intervalString;
				if (! hideLabels) {
					// Example: with expressionIndices[i] 1, "f(x)" becomes "f2(x)", which
					// showPrimes turns into "f'(x)"; index 0 gives "f1(x)", shown as "f(x)".
					text = MathUtil.replaceAll(text, "f(", "f" +(expressionIndices[i] + 1) +"(");
					if (showPrimes) {
						text = MathUtil.replaceAll(text, "f1", "f");
						text = MathUtil.replaceAll(text, "f2", "f\'");
						text = MathUtil.replaceAll(text, "f3", "f''");
					}
				}
			}
			else if(expressionTypes[i] == 2){
				text = "p(t) = (" + parametricPairs[i][0] + ", " + parametricPairs[i][1] + ")";
				intervalString = "   intvl=" + parametricIntervalLabels[i];				
				text = MathUtil.cleanMultiply(text);
				text = text + intervalString;
				text = MathUtil.replaceAll(text, ",", ", ");
				if (! hideLabels) {
					text = MathUtil.replaceAll(text, "p(", "p" +(expressionIndices[i] + 1) +"(");					
					if (showPrimes) {
						text = MathUtil.replaceAll(text, "p1", "p");
						text = MathUtil.replaceAll(text, "p2", "p\'");
						text = MathUtil.replaceAll(text, "p3", "p''");
					}
				}
			} else if (expressionTypes[i] == 4) {
				text = "Pts :     " + pointExprs[i].processed;
				text = MathUtil.cleanMultiply(text);
				if (! hideLabels) {
					text = MathUtil.replaceAll(text, "Pts", "Pts_" +(expressionIndices[i] + 1));
				}
			} else {
				// Slots of type 0, 5 or any other kind get neither a curve nor a label.
				continue;
			}

			// Labels stack upward: slot i sits (expressionCount - i) line heights above
			// graphHeight - originY + 10 dp, so the last slot is lowest. With three slots, slot 0
			// is three lines up and slot 2 one line up.
			c.drawText(text, -originX + (5 * this.density), graphHeight - originY + (10 * this.density) - ((expressionCount - i) * lineHeight) , labelPaint);
			
		} // loop expressions

		labelPaint.setColor(textColor);
		labelPaint.setTextSize(12 * this.density);
		// The hint appears only in polar mode with showUpgradeHint set and degree mode off.
		if(polarMode && showUpgradeHint && ! MathUtil.degreeMode) {
			int yPos = graphHeight - 250;
			labelPaint.setStyle(Paint.Style.STROKE);
			labelPaint.setColor(graphColors[0]);
			labelPaint.setTextSize(22 * this.density);
			c.drawText("Benefits of upgrade:", 5, yPos, labelPaint);
			labelPaint.setColor(graphColors[1]);
			labelPaint.setTextSize(20 * this.density);
			c.drawText("Graph multiple functions, Parametric equations ", 15, yPos+=30, labelPaint);
			c.drawText("and points on the same Cartesian or polar", 25, yPos+=30, labelPaint);
			c.drawText("coordinate system.", 25, yPos+=30, labelPaint);
			c.drawText("Solve f(x) = 0 to find x-intercepts.", 15, yPos+=30, labelPaint);
			c.drawText("Find intersections of 2 functions", 15, yPos+=30, labelPaint);
			c.drawText("Find and graph interpolating polynomial, least-squares line,..."
					, 15, yPos+=30, labelPaint);
			c.drawText("No ads.", 15, yPos+=30, labelPaint);
			c.drawText("And more...", 15, yPos+=30, labelPaint);
			c.translate(originX,  originY);
		}
		
		// mark degree mode
		if(MathUtil.degreeMode) {
			// Shifts the canvas by minus the origin offset before drawing the DEG tag 40 dp right
			// of the horizontal center, at headerY.
			c.translate(-originX, -originY);
			labelPaint.setColor(Color.rgb(255, 126, 0));
			labelPaint.setTextSize(18 * this.density);
			labelPaint.setTextSkewX(-0.3f);
			labelPaint.setStyle(Paint.Style.STROKE);
			c.drawText("DEG", graphWidth / 2.0f + (int)(40 * this.density + 0.5), this.headerY + (int)(-2 * this.density + 0.5), labelPaint);
		}
	}
	
	/**
	 * set up the expressions and intervals to be plotted
	 */
	public void parseExpressions(String expressionsArray[], int count) {
		// Keeps a reference to the caller's array. count must not exceed six or the array's
		// length.
		this.expressionStrings = expressionsArray;
		this.expressionCount = count;

		for (int i = 0; i < count; i++) {
			String expressionString = "";
			String currentExpressionString = expressionsArray[i];

			// Types 0, 4 and 5 keep everything before "intvl=" as a point list and ignore the
			// interval.
			if (expressionTypes[i] == 0) {
				if (currentExpressionString.contains("intvl="))
					expressionString = currentExpressionString.substring(0, currentExpressionString.indexOf("intvl="));
				else
					expressionString = currentExpressionString;
				pointExprs[i].setExpression(expressionString);
			} else if (expressionTypes[i] == 1) {
				int intervalStringIndex = currentExpressionString.indexOf("intvl=(");
				String intervalString = "";
				if (intervalStringIndex >= 0) {
					// Skipping six characters keeps the opening parenthesis, which parseInterval
					// searches for. Example: "x^2 intvl=(-1,3)" gives expression "x^2" and
					// interval "(-1,3)"; without the suffix the interval is empty and
					// parseInterval applies its default.
					intervalString = currentExpressionString.substring(intervalStringIndex + 6);
					intervalString = intervalString.trim();

					expressionString = currentExpressionString.substring(0, intervalStringIndex).trim();
				} else {
					expressionString = currentExpressionString;
				}
				try {
					functions[i] = new MathUtil(expressionString);
				} catch (ExpressionException e) {
					// A slot whose expression fails to parse keeps its previous function and
					// interval.
					continue;
				}

				parseInterval(intervalString, i);
			} else if (expressionTypes[i] == 2) {
				int intervalStringIndex = currentExpressionString.indexOf("intvl=(");
				String intervalString = "";
				if (intervalStringIndex >= 0) {
					intervalString = currentExpressionString.substring(intervalStringIndex + 6);
					intervalString = intervalString.trim();

					expressionString = currentExpressionString.substring(0, intervalStringIndex).trim();
				} else {
					expressionString = currentExpressionString;
				}

				// A parametric entry must contain a comma: x is the text before the first comma
				// and y the rest, as in "cos(t),sin(t)".
				String xString = expressionString.substring(0, expressionString.indexOf(","));
				String yString = expressionString.substring(expressionString.indexOf(",") + 1);

				try {
					parametricPairs[i][0] = new MathUtil(xString);
					parametricPairs[i][1] = new MathUtil(yString);
				} catch (ExpressionException e) {
					continue;
				}

				parseInterval(intervalString, i);
			} else if (expressionTypes[i] == 4) {
				if (currentExpressionString.contains("intvl="))
					expressionString = currentExpressionString.substring(0, currentExpressionString.indexOf("intvl="));
				else
					expressionString = currentExpressionString;
				pointExprs[i].setExpression(expressionString);
			} else if (expressionTypes[i] == 5) {
				if (currentExpressionString.contains("intvl="))
					expressionString = currentExpressionString.substring(0, currentExpressionString.indexOf("intvl="));
				else
					expressionString = currentExpressionString;
				pointExprs[i].setExpression(expressionString);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.performClick();
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			int x = (int)e.getX();
			int y = (int)e.getY();
			// A press inside the toggle switches coordinate systems and re-parses every interval
			// from its raw text, because the defaults, the labels and the 12π cap depend on
			// cartesianMode.
			if (toggleShown && toggleBounds.contains(x, y)) {
				this.cartesianMode = ! this.cartesianMode; // toggle between Cartesian and polar coordinates
				// re-parse the intervals for the new coordinate system
				for (int i=0; i<expressionCount; i++) {
					parseInterval(intervalStrings[i], i);
				}
				invalidate();
				// Returning false for the press means this view gets no further events of that
				// gesture, and the superclass never sees it.
				return false;
			}
		}
		return super.onTouchEvent(e);
	}
	
	@Override
	public boolean performClick(){
		return super.performClick();
	}

	public void setExpression(String expString) {
		// Resets to a single expression in slot 0, numbered 1; the slot keeps whatever type
		// expressionTypes[0] holds.
		expressionCount = 1;
		expressionIndices[0] = 0;
		this.setExpressions(new String[] { expString });
	}

	public void setExpressions(String expString[]) {
		// The array length becomes expressionCount.
		parseExpressions(expString, expString.length);
	}

	/**
	 * draw a dashed vertical line at the given pixel column
	 * 
	 * @param pixel horizontal pixel position of the line
	 */
	public void drawDashedLine(Canvas canvas, int pixel) {
		Paint paint = new Paint();
		paint.setColor(strokeColor);
		// Dashes are 10 pixels long every 20 pixels; for j = -graphHeight the first dash spans
		// -graphHeight+5 to -graphHeight+15.
		for (int j = -graphHeight; j <= graphHeight; j += 20) {
			drawPixelLine(canvas, pixel, j+5, pixel, j + 15, paint);
		}
	}

	/** draw the function on screen **/
	public void drawFunctionCurve(Canvas canvas, int functionIndex) {
		// Samples the function at every step-th pixel column across the visible part of its
		// interval and joins consecutive samples, breaking at undefined values and drawing dashed
		// lines at jumps.
		MathUtil f = functions[functionIndex];
		currentFunction = f;
		MathUtil.floorChanged = false;
		double visibleLeft = visibleRange().x;
		double visibleRight = visibleRange().y;
		// xmin and xmax are pixel columns: the visible range clipped to the interval bounds times
		// xAxis.scale, so an interval of (0, 1) at scale 100 covers at most columns 0 to 100.
		int xmin = (int) Math.max(visibleLeft, intervalBounds[functionIndex][0] * xAxis.scale);
		int xmax = (int) Math.min(visibleRight, intervalBounds[functionIndex][1] * xAxis.scale);
		Paint paint = new Paint();
		paint.setColor(strokeColor);
		double previousValue = 0;
		int previousPixel = 0;
		boolean lastPtIsNotNumber = false;
		// Sampling starts two steps before xmin to prime the pair. Each pass evaluates f two steps
		// ahead of i, and the previous pass's value, at column i + step, becomes nextPixel. With
		// step 2 and xmin 0, the passes at -4 and -2 only store values, and the pass at 0 joins
		// column 0 to column 2.
		for (int i = xmin - step * 2; i < xmax; i += step) {
			int nextPixel = toPixel(previousValue);
			double pixel = i;					
			double value = f.evaluateAt((2 * step + pixel) / xAxis.scale) * yAxis.scale;
			if(i < xmin){
				previousValue = value;
				previousPixel = nextPixel; // save pixel
				continue;
			}
			// An undefined sample breaks the curve. One that follows a defined stretch and has a
			// defined value after it is marked with a hollow circle, and every third undefined
			// sample gets a short slash.
			if (Double.isNaN(previousValue)) {
				if(!lastPtIsNotNumber && !Double.isNaN(value)){
					drawMarkerCircle(canvas, toPoint(i + 4, previousPixel), (int)(4 * this.density + 0.5));
				}
				if((tickCounter % 3) == 1){
					drawPixelLine(canvas, i + 3, 4, i - 3, -4, paint);
				}
				tickCounter++;
				lastPtIsNotNumber = true;
			} else if (!Double.isInfinite(previousValue)) {
				if (lastPtIsNotNumber) {
					drawPixelLine(canvas, i + 1, nextPixel, i + 1, nextPixel, paint);
					lastPtIsNotNumber = false;
				} else if (previousPixel * nextPixel >= 0 || Math.abs(previousPixel - nextPixel) <= 1200) {
					drawGraphLine(canvas, i, previousPixel, i + step, nextPixel, paint);
					/** check if the evaluation revealed a vertical asymptote between here and next pt**/
					if (MathUtil.floorChanged) { // look ahead 3 points
						previousPixel = toPixel(value);
						previousValue = f.evaluateAt((pixel + 3 * step) / xAxis.scale) * yAxis.scale;
						i += step;
						continue;
					}
				} else {
					drawDashedLine(canvas, i + 1);
				}
			} else {
				drawDashedLine(canvas, i + 1); // start just to the right of asymptote point
			}
			previousValue = value;
			previousPixel = nextPixel;				
		}
	}

	/**
	 *  draw the polar curve on screen
	 */
	public void drawPolarCurve(Canvas canvas, int functionIndex) {
		// Traces r = f(angle) from the lower polar bound to the upper one in steps of dx radians,
		// drawing each joining segment first in outlineColor and then in strokeColor.
		MathUtil f = functions[functionIndex];
		MathUtil.floorChanged = false;
		double savedOffset = polarAxis.offset;
		double minX = polarRanges[functionIndex][0];
		double angle = 0;
		// A lower bound of -∞, or one at or below -32768, starts the trace at angle 0; an upper
		// bound at or above 32767 ends it at 2π.
		if(minX == Double.NEGATIVE_INFINITY) minX = 0;		
		double maxX = polarRanges[functionIndex][1];
		if (!(minX <= -32768)) angle = minX;
		if (maxX >= 32767) maxX = 2 * Math.PI;

		// polarAxis.offset is the rotation that toPoint applies to a radius, so the current angle
		// is carried in the offset. It is restored to savedOffset when the loop ends.
		polarAxis.offset += angle;
		// angle step in radians, rounded to 0.001 and at least 0.0001
		float dxStep = Math.max(.0001f, Math.round((float) (step * 2 * Math.PI / 180.0) * 1000.0f) / 1000.0f);
		// Example: with step 2, 2·2π/180 ≈ 0.0698 rounds to 0.070, so a 2π range takes about 90
		// steps.
		double dx = dxStep;
		// The window starts with samples one step before, at and after the start angle.
		double previousValue = f.evaluateAt(angle - dx) * polarAxis.scale;
		double currentValue = f.evaluateAt(angle) * polarAxis.scale;
		double nextValue = f.evaluateAt(angle + dx) * polarAxis.scale;
		
		int previousPixel = toPixel(previousValue); 
		int currentPixel = toPixel(currentValue);
		int nextPixel = toPixel(nextValue); 
		
		polarAxis.offset -= dx;
		toPoint(previousPixel, 0);			
		polarAxis.offset += dx;	
		Point pt0 = toPoint(currentPixel, 0);		
		toPoint(nextPixel, 0);

		Paint paint = new Paint();
		paint.setColor(strokeColor);
		
		// previousValue, currentValue and nextValue form a sliding window of three samples around
		// the current angle, and the window shifts by one each step.
		while (angle < maxX) {
			int pixel = toPixel(nextValue);
			Point point = toPoint(pixel, 0);
			// An undefined current sample between two defined ones is marked with a hollow circle
			// at the previous sample's radius along the current angle; other undefined samples
			// draw nothing.
			if (Double.isNaN(currentValue)) {
				if (!Double.isNaN(previousValue) && !Double.isNaN(nextValue)) {
					drawMarkerCircle(canvas, toPoint(previousPixel, 0), (int)(this.density * 4 + 0.5));
				}
			} else if (Double.isNaN(nextValue)) {
				// Before an undefined sample, a zero-length line marks the current point.
				drawPointLine(canvas, pt0, pt0, paint);
			} else {	
				// With the flag set, the sample three steps ahead becomes the current one, no
				// segment is drawn, and the angle advances one step before the next pass.
				if (MathUtil.floorChanged) { 	// there could be a vertical tangent			
					// look ahead 3 points from the current angle
					double value = f.evaluateAt(dxStep * 3.0f + angle);
					previousPixel = pixel;
					currentValue = polarAxis.scale * value;
					currentPixel = toPixel(currentValue); 
					angle += dx;
					polarAxis.offset += dx;					
					pt0 = toPoint(currentPixel, 0);
					previousValue = nextValue;
					continue;
				}
				// draw line
				paint.setColor(outlineColor);
				drawPointLine(canvas, pt0, point, paint);
				paint.setColor(strokeColor);
				drawPointLine(canvas, pt0, point, paint);
			}	

			angle += dx;
			polarAxis.offset += dx;
			double value = f.evaluateAt(angle) * polarAxis.scale;
			previousPixel = currentPixel;
			currentPixel = pixel;
			previousValue = currentValue;
			currentValue = nextValue;
			nextValue = value;
			pt0 = point;
		} // loop angles
		
		polarAxis.offset = savedOffset;	
	}
	
	/**
	 * Draws an unfilled circle in the current strokeColor, negating y for canvas coordinates.
	 */
	public final void drawMarkerCircle(Canvas canvas, Point pt, int radius) {		
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(strokeColor);
		canvas.drawCircle(pt.x, (-pt.y), radius, paint);
	}
	
	/**
	 * Least-squares fit of y = slope·x + intercept over the first size rows. It returns an
	 * equation string for MathUtil to parse and sets linearFormText to a formatted version for the
	 * label.
	 */
	public final String fitLinearRegression(double[][] points, int size) {
		// A single point yields the constant line at its y value.
		if (size == 1) {
			linearFormText = MathUtil.formatStyled(points[0][1], 4, 0);
			return points[0][1] + "";
		}

		double a = 0, b, slope, intercept;
		double xybar = 0;
		double xbar, ybar;
		xbar = ybar = 0;
		// Despite their names, xbar, ybar and xybar hold sums, not means, and a holds the sum of x
		// squared.
		for(int i = 0; i < size; i++) {
			double x, y;
			a = a + (x = points[i][0]) * x;
			xbar = xbar + x;
			ybar = ybar + (y = points[i][1]);
			xybar = xybar + x * y;
		}
		// b is n·Σx² − (Σx)², zero when all x values are equal. Example: (0,1), (1,3), (2,5) give
		// n 3, Σx 3, Σx² 5, Σy 9 and Σxy 13, so b = 6, slope = (39 − 27)/6 = 2 and intercept = (45
		// − 39)/6 = 1, returning "2.0x + 1.0".
		b = size * a - xbar * xbar;
		if(b != 0) {
			slope = (size * xybar - (xbar * ybar)) / b;
			intercept = (ybar * a - xbar * xybar) / b;

			// A zero intercept drops the constant term, and linearFormText shortens a slope of 0
			// or 1 to "0" or "x".
			if(intercept == 0) {
				linearFormText = slope + "x";
				String result = MathUtil.replaceAll(linearFormText, ",", "");
				if(slope == 0) linearFormText = "0";
				else if(slope == 1) linearFormText = "x";
				else linearFormText = MathUtil.formatStyled(slope, 4, 0) + "x";
				return result;
			} else {
				linearFormText = slope + "x + " + intercept;
				String result = MathUtil.replaceAll(linearFormText, ",", "");
				if (slope == 0)
					linearFormText = MathUtil.formatStyled(intercept, 4, 0);
				else if (slope == 1)
					linearFormText = "x + " + MathUtil.formatStyled(intercept, 4, 0);
				else
					linearFormText = MathUtil.formatStyled(slope, 4, 0) + "x" + " + "
							+ MathUtil.formatStyled(intercept, 4, 0);
				return result;
			}
		} else {
			// Returned when b is zero, as when all points share one x and no finite slope exists.
			return "infinity";
		}
	}
	
	/**
	 * Turns interval text such as "(a, b)" into numeric bounds for slot functionIndex and, for
	 * parametric and polar slots, a display label.
	 */
	public void parseInterval(String intervalString, int functionIndex) {
		intervalStrings[functionIndex] = intervalString;

		// Empty text falls back to (-∞, ∞) for Cartesian functions, functionIntervalText for polar
		// functions and parametricIntervalText for parametric pairs; other types keep the empty
		// text.
		if (intervalString.trim().equals("")) {
			if (expressionTypes[functionIndex] == 1) {
				if (cartesianMode) {
					intervalString = "intvl=(-\u221e, \u221e)";
				} else
					intervalString = functionIntervalText; // "intvl=(0, 2\u03C0)"
			} else if (expressionTypes[functionIndex] == 2) {				
				intervalString = parametricIntervalText;
			}
		}
		
		// Parametric and polar intervals replace -∞ with 0 and ∞ with 2π, so "(-∞, ∞)" is shown
		// and parsed as "(0, 2π)"; the lower bound is replaced first, otherwise "-∞" would become
		// "-2π".
		if (expressionTypes[functionIndex] == 2) {
			intervalString = MathUtil.replaceAll(intervalString, "-\u221E", "0");
			intervalString = MathUtil.replaceAll(intervalString, "\u221E", "2\u03C0");
			parametricIntervalLabels[functionIndex] = intervalString;
		} else if (!cartesianMode) {
			intervalString = MathUtil.replaceAll(intervalString, "-\u221E", "0");
			intervalString = MathUtil.replaceAll(intervalString, "\u221E", "2\u03C0");
			functionIntervalLabels[functionIndex] = intervalString;
		}
		
		// The lower bound is the text between "(" and the first comma, and the upper bound runs
		// from that comma to the last character, which is taken to be ")".
		String subString = intervalString.substring(intervalString.indexOf("("));
		int commaPosition = subString.indexOf(',');
		MathUtil intervalExpression = new MathUtil(subString.substring(1, commaPosition));
		// The same bounds go into all three range tables; only parameterRanges and polarRanges are
		// capped below.
		intervalBounds[functionIndex][0] = intervalExpression.evaluateNumeric();
		polarRanges[functionIndex][0] = intervalBounds[functionIndex][0];
		parameterRanges[functionIndex][0] = intervalBounds[functionIndex][0];
		// upper limit		
		intervalExpression = new MathUtil(subString.substring(commaPosition + 1, subString.length() - 1));
		intervalBounds[functionIndex][1] = intervalExpression.evaluateNumeric();
		polarRanges[functionIndex][1] = intervalBounds[functionIndex][1];
		parameterRanges[functionIndex][1] = intervalBounds[functionIndex][1];
		
		// put a 12 pi limit on the range
		String labelString = subString.substring(0, subString.indexOf(",") + 1) + " " + subString.substring(1, subString.indexOf(",")) + "+12" + "\u03C0" + ")";
		
		if (expressionTypes[functionIndex] == 2) {
			double parametricDifference = parameterRanges[functionIndex][1] - parameterRanges[functionIndex][0];
			// Spans over 12π (about 37.7) are cut to start + 12π, so (0, 50) plots from 0 to about
			// 37.70; Cartesian function slots are not capped.
			if (parametricDifference > 12 * Math.PI) {
				parameterRanges[functionIndex][1] = parameterRanges[functionIndex][0] + 12 * Math.PI;
				if(parameterRanges[functionIndex][0] == 0) labelString = labelString.substring(0, labelString.indexOf(",") + 2) + "12" + "\u03C0" + ")";
				parametricIntervalLabels[functionIndex] = labelString;
			}
		} else if (!cartesianMode){
			double polarDifference = polarRanges[functionIndex][1] - polarRanges[functionIndex][0];
			if (polarDifference > 12 * Math.PI) {
				polarRanges[functionIndex][1] = polarRanges[functionIndex][0] + 12 * Math.PI;
				if(polarRanges[functionIndex][0] == 0) labelString = labelString.substring(0, labelString.indexOf(",") + 2) + "12" + "\u03C0" + ")";
				functionIntervalLabels[functionIndex] = labelString;
				
			}
		}
	}
}
