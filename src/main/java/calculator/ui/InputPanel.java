/*
 * InputPanel is one input row of an Android calculator. It reads the expression field and shows a
 * numeric result, with an expanded polar form for complex values. It also checks point sets and
 * x-value lists for statistics, prints an eleven-row value table over an interval, and sends the
 * current data to a statistics graph screen through Intent extras. Methods share state through
 * fields such as expressionType, errorText, formattedResult, ansValue and ansExpression. evaluate
 * must run before showAns or copyState read its results, and plot writes the interval into the
 * field before getIntvl reads it back.
 */
package calculator.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.view.Gravity;
import android.widget.Toast;

import com.syrotec.calculator.scientificrpro.Calculator;
import com.syrotec.calculator.scientificrpro.GraphStat;
import com.syrotec.calculator.scientificrpro.R;

import java.util.StringTokenizer;

/**
 * Listeners are handed this panel in the constructor. Results and errors travel between methods
 * through fields rather than return values.
 */
public class InputPanel extends PanelManager {
	/**
	 * These three HTML labels prefix results. evaluate, showNumeric and showAns write the same
	 * f(0) and p(0) markup as literals instead of reading these fields.
	 */
	public static String fPrefixHtml = "<html><font color=blue>f(0) = </font>";
	public static String lPrefixHtml = "<html><font color=#6600ff>L(0) = </font>";
	public static String pPrefixHtml = "<html><font color=blue>p(0) = </font>";

	/**
	 * Built once in the constructor. plot parses the interval into its intervalBounds, and
	 * launchGraph sets its expression and copies its settings into the Intent.
	 */
	public FunctionGraphView graphView;
	/**
	 * errorText holds HTML for the last failure, and a blank value counts as success in evaluate,
	 * launchGraph and restoreExpression. separator is the three-space gap that plot and
	 * restoreExpression put between an expression and its intvl= part.
	 */
	public String errorText, separator = "   ";
	/**
	 * insertText sets replaceNext back to true on every insertion.
	 */
	public boolean replaceNext = true, useAngle = true, useJ = false;
	/**
	 * Light red, applied by plot when the left end point of the interval is not finite.
	 */
	public int errorColor = Color.rgb(255, 150, 150);
	/**
	 * The complex value from the last showNumeric that succeeded; the modulus and argument for the
	 * polar lines come from it.
	 */
	public Complex lastResult;


	/**
	 * Every listener receives this panel, so they act on the same shared fields. graphView is
	 * created here, so plot and launchGraph can rely on it being present.
	 */
	public InputPanel(final Calculator master, ResizableRowList panelList) {
		super(master, panelList);
		graphView = new FunctionGraphView(master);
		expressionField.addTextChangedListener(new ExpressionTextWatcher(this));
		expressionField.setOnTouchListener(new ResultTouchListener(this));
		expressionField.setOnLongClickListener(new SlotLongClickListener(this));
		resultView.setOnClickListener(new ExpressionClickListener(this));
		resultView.setOnLongClickListener(new SlotSelectLongClickListener(this));
		ansButton.setOnClickListener(new EvaluateClickListener(this));
		ansButton.setOnLongClickListener(new AnsLongClickListener(this));
	}

	/**
	 * Returns the text from the first intvl= to the end of the field, trimmed. For example, "x^2
	 * intvl=(0, 5)" gives "intvl=(0, 5)". Without intvl= it returns a default interval.
	 */
	private String getIntvl() {
		String expr = (expressionField.getText() + "");

		// Only text that contains STO gets Ans replaced by the parenthesized ansValue, so an Ans
		// inside such an interval reaches callers as a value.
		if (expr.contains("STO"))
			expr = expr.replace("Ans", "(" + ansValue + ")");
		if (expr.contains("valueSTO"))
			expr = expr.replace("Ans", "(" + ansValue + ")");

		/* Pick the interval, */
		int k = expr.indexOf("intvl=");
		// Anything typed after the interval stays in the result, and validateInterval later
		// rejects it through its closing-parenthesis check.
		if (k >= 0)
			return (expr.substring(k)).trim();
		else {
			String s = FunctionGraphView.defaultIntervalText;
			// Built from the char 0x221E around a comma, in the parenthesized shape that
			// validateInterval parses.
			s = "intvl=(-" + (char) 0x221E +  ", " + (char) 0x221E + ")";
			return s;
		}
	}

	/**
	 * Acts only when the result view wraps past one line. errorText is read with equals, so it
	 * must already be non-null.
	 */
	public static void trimDisplay(InputPanel panel) {
		if (panel.resultView.getLineCount() > 1 && panel.errorText.equals("")) {
			CharSequence text = panel.resultView.getText();
			int len = text.length();
			// Keeps at most 15 characters but adds "..." only when the original was longer than
			// 20. An 18-character result is therefore cut to 15 with no ellipsis.
			text = text.subSequence(0, Math.min(len, 15));
			if (len > 20) text = text + "...";
			panel.resultView.setText(text);
		} else if (panel.resultView.getLineCount() > 1) {
			panel.resultView.setText("...");
			panel.ansButton.setText(Calculator.toHtml(panel.ansPromptHtml));
		}
	}

	/**
	 * evaluate sets the expression type, substitutes Ans, then branches. Type 4 checks a point
	 * set, type 5 checks an x-value list, type 0 is numeric, and any other type is shown as a
	 * number or as an (x, y) pair. Failures write errorText and switch the ans button to its
	 * prompt.
	 */
	public void evaluate() {
		int type;
		resultView.setGravity(Gravity.CENTER);
		vibrate(vibrateDuration);
		// The type must be computed before expressionType is read below.
		setExpressionType(getExpr());

		String text = getExpr();

		if (text.contains("Ans")) {
			// ansValue is normalised into parseable text: commas are dropped and E becomes *10^,
			// so "2.5E-4" becomes "2.5*10^-4".
			ansValue = ansValue.replace(",", "");
			ansValue = ansValue.replace("E", "*10^");
			if (!ansValue.equals("")) {
				// The MathUtil is built only to test that ansValue parses. On failure rawResult,
				// ansValue and ansExpression are cleared, and the method returns without changing
				// the display.
				try {
					MathUtil parsedAns = new MathUtil(
							ansValue);
				} catch (ExpressionException e) {
					rawResult = "";
					ansValue     = "";
					ansExpression  = "";
					return;
				}
			}
			// Parentheses keep the stored value grouped, so "2Ans" with ansValue 3 becomes "2(3)".
			text = MathUtil.replaceAll(text, "Ans", "(" + ansValue + ")");
			ansButton.setText(Calculator.toHtml(ansHtml));
		}

		ansButton.setText(Calculator.toHtml(ansHtml));
		resultView.setTextColor(resultTextColor);
		type = expressionType;
		// Point sets are only validated here and no statistic is computed. Every "x,y" item must
		// give real values for both x and y.
		if (type == 4) { /* p(x,y) expected */// point set fit

				// The raw expression is read again, so the Ans substitution above does not apply
				// here. Ans is replaced by ansExpression instead.
				text = getExpr();

				resultView.setText("");
				// The expression is cut before intvl= so the interval is not read as a point.
				int end = text.contains("intvl=") ? text.indexOf("intvl=") : text
						.length();

				String t = MathUtil.replaceAll(
						text.substring(0, end), "Ans", ansExpression);

				if (this.getExpressionType()== 1 || this.getExpressionType() == 2 ) {
					errorText = "<font color=red>Point components can not contain variables</font>";
					resultView.setTextColor(Color.rgb(130, 130, 130));
					ansButton.setText(Calculator.toHtml(ansPromptHtml));
					resultView.setTextColor(colorDarkGreen);
					resultView.setText(Calculator.toHtml("Error!"));
					return;
				}

				// The separator is ';', so "1,2; 3,4" yields the items "1,2" and " 3,4".
				StringTokenizer tokens = new StringTokenizer(t, ";");

				StringBuffer buf = new StringBuffer();
				int pointNumber = 0;

				while (tokens.hasMoreTokens()) {
					ExpressionEvaluator evaluator;
					pointNumber++;
					t = tokens.nextToken();
					buf.setLength(0);
					buf.append(t);
					// The first comma splits x from y. In "1,2,3", x is "1" and "2,3" is passed
					// whole as y.
					int comma = buf.toString().indexOf(",");
					if (comma < 0) {
						errorText = "Point_" + pointNumber
								+ ":   <font color=red>"
								+ "A component  missing"
								+ "</font> " + buf.toString();
						ansButton.setText(Calculator.toHtml(ansPromptHtml));
						return;
					}
					// evaluate each x & do not proceed unless each is a real
					// number
					try {
						evaluator = new ExpressionEvaluator(buf.toString().substring(0,
								comma));
						// Each component is evaluated with the argument 1, and the first failing
						// item ends the whole check.
						Complex value = evaluator.evaluateComplexAt(1);
						// Any nonzero imaginary part rejects the whole set. The error text names
						// the 1-based pointNumber.
						if (value.imaginary != 0) {
							errorText = "Point: x" + pointNumber + ": "
									+ "<font color=red>"
									+ "point components must evaluate to REAL numbers for statistical calculations."
									+ "</font> ";
							ansButton.setText(Calculator.toHtml(ansPromptHtml));
							return;
						}

					} catch (ExpressionException e) {
						errorText = "Point: x" + pointNumber + ":  " + e.getMessage()
								+ " <font color=red>" + e.error
								+ "</font>";
						ansButton.setText(Calculator.toHtml(ansPromptHtml));
						return;
					}
					// evaluate each y &impose the above constraint
					try {
						// Pre-incrementing comma skips the comma itself, so y starts just after
						// it.
						evaluator = new ExpressionEvaluator(buf.toString().substring(
								++comma));
						Complex value = evaluator.evaluateComplexAt(1);
						if (value.imaginary != 0) {
							errorText = "Point: y" + pointNumber + ": "
									+ "<font color=red>"
									+ "point components must evaluate to REAL numbers for statistical calculations."
									+ "</font> ";
							ansButton.setText(Calculator.toHtml(ansPromptHtml));
							return;
						}
						// Grey text marks that this point passed. The view was cleared earlier, so
						// nothing else is shown on success.
						resultView.setTextColor(Color.rgb(130, 130, 130));
					} catch (ExpressionException e) {
						errorText = "Point: y" + pointNumber + ": " + e.getMessage()
								+ " <font color=red>" + e.error
								+ "</font>";
						ansButton.setText(Calculator.toHtml(ansPromptHtml));
						return;
					}

			}
		} else if (type == 5) {
			String text1 = getExpr();
			resultView.setText("");
			int end = text1.contains("intvl=") ? text1.indexOf("intvl=") : text1
					.length();

			String t = MathUtil.replaceAll(text1.substring(0, end),
					"Ans", ansExpression);

			if (this.getExpressionType()== 1 || this.getExpressionType() == 2 ) {
				errorText = "<font color=red>x-values cannot contain variables</font> ";
				resultView.setTextColor(Color.rgb(130, 130, 130));
				ansButton.setText(Calculator.toHtml(ansPromptHtml));
				resultView.setTextColor(colorDarkGreen);
				resultView.setText(Calculator.toHtml("Error!"));
				return;
			}

			// Here commas separate values, unlike ';' for point sets.
			StringTokenizer tokens = new StringTokenizer(t, ",");
			StringBuffer buf = new StringBuffer();

			int valueNumber = 0;
			while (tokens.hasMoreTokens()) {
				ExpressionEvaluator evaluator;
				valueNumber++;
				t = tokens.nextToken();
				buf.setLength(0);
				buf.append(t);
				try {
					evaluator = new ExpressionEvaluator(buf.toString());
					Complex value = evaluator.evaluateComplexAt(1);
					//Is it real number; don't allow values like (1,2) ; 2*i
					if (value.imaginary != 0) {
						errorText = "Value: x" + valueNumber + ": "
								+ "<font color=red>"
								+ "x-values must evaluate to REAL numbers for statistical calculations."
								+ "</font> ";
						ansButton.setText(Calculator.toHtml(ansPromptHtml));
						return;
					}

				} catch (ExpressionException e) {
					errorText = "Value: x" + valueNumber + ":  " + e.getMessage()
							+ " <font color=red>" + e.error
							+ "</font>";
					ansButton.setText(Calculator.toHtml(ansPromptHtml));
					return;
				}

			}
			// Grey text is set only after every value has passed.
			resultView.setTextColor(Color.rgb(130, 130, 130));

		} else if (type == 0) { // Numeric
			showNumeric(text);
		} else {
			// Text without a comma is shown as one number. Text with a comma is evaluated as two
			// halves taken from getExprX and getExprY.
			if (text.indexOf(',') < 0) {
				showNumeric(text);
			} else {
				String exprX = getExprX();

				String exprY = getExprY();

				// The x half is evaluated first, and a "(x, ...)" placeholder is shown before y is
				// computed.
				showNumeric(exprX);

				// The second showNumeric call overwrites formattedResult, so the x result is saved here
				// first.
				String xResult = formattedResult;

				// A standalone t or x in the expression adds the blue p(0) label to the
				// placeholder.
				if (MathUtil.hasStandaloneChar(getExpr(), "tx")) {
					String pairText = "<html><font color=blue>p(0) = </font>" + "("
							+ xResult + ", ...)";
					resultView.setText(Calculator.toHtml(pairText));  }
					else {
					String pairText = ("(" + xResult + ", ...)");
					resultView.setText(pairText);
				}

				// The complete pair replaces the placeholder only when errorText is blank after
				// the y evaluation.
				showNumeric(exprY);
				if (this.errorText.trim().equals("")) {
					String pairText = ("<html><font color=blue>p(0) = </font>" + "(" + xResult + ", ")
							+ formattedResult + ")";
					resultView.setText(Calculator.toHtml(pairText));
					ansButton.setText(Calculator.toHtml(ansHtml));
				}

			}

		}
	}

	/**
	 * Evaluates at 0 and rejects a standalone y, r or θ. rawResult keeps the raw value,
	 * formattedResult the formatted one, and expandedResult adds the polar forms.
	 */
	public void showNumeric(String text) {
		// The "1" is only a starting body; setExpression replaces it on the next line.
		ExpressionEvaluator evaluator = new ExpressionEvaluator("1");
		try {

			evaluator.setExpression("" + text);
			// Syntax errors surface here as ExpressionException and go to the catch below, before
			// any result field changes.
			evaluator.validate(evaluator.body);

			// Numeric evaluation allows no standalone y, r or θ. Each check throws a message
			// naming the variable found.
			if (MathUtil.hasStandaloneChar(evaluator.body, "y")) {
				throw ((new ExpressionException(
						"Variable y cannot be used in numeric expressions.",
						"", "")));
			}

			if (MathUtil.hasStandaloneChar(evaluator.body, "r")) {
				throw ((new ExpressionException(
						"Variable r cannot be used in numeric expressions.",
						"", "")));
			}

			if (MathUtil.hasStandaloneChar(evaluator.body, "\u03b8")) {
				throw ((new ExpressionException(
						"Variables \u03b8cannot be used in numeric expressions.",
						"", "")));
			}

			// Evaluated at 0, which is the f(0) shown for f(x) expressions.
			lastResult = evaluator.evaluateComplexAt(0);
			rawResult = "" + lastResult;

			/* Format the result */
			formattedResult = lastResult.format(Calculator.decimalPlaces, Calculator.notation);
			// expandedResult starts as the plain form, and four polar forms separated by <br> are
			// appended: cis, exponential, cos/sin and a cis()-computed factor.
			expandedResult = formattedResult;

			/* Show the polar forms too */
			if (MathUtil.degreeMode == true) {
				expandedResult = expandedResult
						+ "<br>= "
						+ new Complex(lastResult.modulus(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "cis("
						+ new Complex(lastResult.argument(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "°)"
						+

						" <br>= "
						+ new Complex(lastResult.modulus(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "e^("
						+ new Complex(lastResult.argument(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "°i)"

						+

						" <br>= "
						+ new Complex(lastResult.modulus(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "[cos("
						+ new Complex(lastResult.argument(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "°)+ i*sin("
						+ new Complex(lastResult.argument(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "°)]"

						+ " <br>= "
						+ new Complex(lastResult.modulus(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "("
						+ new Complex(lastResult.argument(), 0).cis().format(
								Calculator.decimalPlaces, Calculator.notation) + ")";
			} else {
				expandedResult = expandedResult
						+ "<br>= "
						+ new Complex(lastResult.modulus(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "cis("
						+ new Complex(lastResult.argument(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ ") "
						+

						"<br>= "
						+ new Complex(lastResult.modulus(), 0).format(
								Calculator.decimalPlaces, Calculator.notation) + "e^("
						+ new Complex(lastResult.argument(), 0).format(Calculator.decimalPlaces, Calculator.notation)
						+ "i)"

						+

						"<br>= "
						+ new Complex(lastResult.modulus(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "[cos("
						+ new Complex(lastResult.argument(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ ") + i*sin("
						+ new Complex(lastResult.argument(), 0).format(
								Calculator.decimalPlaces, Calculator.notation) + ")]"

						+ " <br >= "
						+ new Complex(lastResult.modulus(), 0).format(
								Calculator.decimalPlaces, Calculator.notation)
						+ "("
						+ new Complex(lastResult.argument(), 0).cis().format(
								Calculator.decimalPlaces, Calculator.notation) + ")";
			}

			// Replaces "cis" with an angle sign in both the short and expanded text.
			if (Calculator.angleForCis == true) {
				formattedResult = formattedResult.replace("cis", "∠");
				expandedResult = expandedResult.replace("cis", "∠");
			}

			// Only the imaginary unit becomes 'j': an 'i' with no lower-case letter beside it, so
			// names such as cis and sin stay.
			if (Calculator.useJForI == true) {
				formattedResult = formattedResult.replaceAll("(?<![a-z])i(?![a-z])", "j");
				expandedResult = expandedResult.replaceAll("(?<![a-z])i(?![a-z])", "j");
			}

			// Types 0 and 1 get HTML-wrapped text and the Ans label here; other types keep the
			// plain text for the caller to relabel.
			resultView.setTextColor(resultTextColor);
			resultView.setText(formattedResult);

			if (expressionType == 0) { // Numeric expression
				ansButton.setText(Calculator.toHtml(ansHtml));
				resultView.setText(Calculator.toHtml("" + resultView.getText()));
			} else if (expressionType == 1) { // f(x) expression
				ansButton.setText(Calculator.toHtml(ansHtml));
				resultView.setText(Calculator.toHtml("<html><font color=blue>f(0) = </font>" + resultView.getText()));
			}

		} catch (ExpressionException e) {

			// On failure the display keeps its old text in grey, and errorText combines the
			// message, the red error part and the text before and after it.
			resultView.setTextColor(Color.rgb(130, 130, 130));
			ansButton.setText(Calculator.toHtml(ansPromptHtml));
			errorText = e.getMessage() + " <font color=red>" + e.error.trim()
					+ "</font><br> <font color=black>" + e.before
					+ "</font><font color=red>"
					+ "</font>" + e.after;

		}
	}

	// Checks the expression and its interval, then lists a short table of values
	public void plot() {
		// plot builds an eleven-row table over an interval and rewrites the field with that
		// interval as it goes.
		int i, lineCountX = 0, lineCountT = 0;

		/* Only the focused panel may plot */
		InputPanel ownPanel = (InputPanel) resultView.getParent().getParent();

		// A press on a panel that is not focused only moves focus here, recomputes the type and
		// asks the user to try again. The next press plots.
		if (ResizableRowList.focusedIndex != panels.indexOf(ownPanel)) {

			expressionField.requestFocus();
			ResizableRowList.focusedIndex = panels
					.indexOf(this);
			expressionType = computeExpressionType(getExpr());
			resultView.setText(R.string.try_again);
			return;
		}

		Editable editable = expressionField.getText();
		// Inserting empty text deletes any selected characters and sets replaceNext.
		insertText("");

		/* Disallow plotting if invalid characters present or missing. */
		if (hasInvalidChars()) return;

		/* Constant expressions cannot be plotted. */
		if (getExpressionType() == 0) {
			resultView.setText(R.string.constant_expression);
			return;
		}

		/* p(x,y) */
		if (getExpressionType() == 4) {
			resultView.setText(R.string.point_set);
			return;
		}else if (getExpressionType() == 5) {
			resultView.setText(R.string.x_values);
			return;
		}

		else {
			/* Scroll to top */
			resultView.scrollTo(0, 0);

			/* Check that the expression includes x or t to be a function expression */
			if (getExpressionType() == 1 && ( !MathUtil.hasStandaloneChar(getExpr(), "x"))) {
				resultView.setText(R.string.constant_expression);
				vibrate(vibrateDuration);
				return;
			}

			if (getExpressionType() == 2 && ( !MathUtil.hasStandaloneChar(getExpr(), "t"))) {
				resultView.setText(R.string.constant_expression);
				vibrate(vibrateDuration);
				return;
			}

			/* Add or replace the interval */
			String fieldText = MathUtil.stripSpaces("" + expressionField.getText());
			String t = "";
			if (fieldText.contains(",") == true) fieldText = MathUtil.replaceAll(fieldText, ",", ", ");
			if (fieldText.contains(";") == true) fieldText = MathUtil.replaceAll(fieldText, ";", ";  ");
			i = fieldText.indexOf("intvl=");
			if (i >= 0) {
				t = fieldText.substring(i).trim();

				// For parametric input, the char 0x221E preceded by '-' becomes 0, and the char
				// alone becomes "2" followed by char 0x03C0.
				if (expressionType == 2) {// parametric

					t = MathUtil.replaceAll(t,
							"-" + (char) 0x221E, "0");
					t = MathUtil.replaceAll(t, "" + (char) 0x221E,
							"2" + (char) 0x03C0);
				}

				/* Replace everything but x */
				if (expressionType == 4) //point set fit
					t = (fieldText.substring(0, i)).trim();
				else
					t = (fieldText.substring(0, i)).trim() + separator + t;
				// The rebuilt field is expression, separator, interval and a trailing space.
				t = t + " ";

			} else //inserting the entire thing starting with intvl=
			{
				String defaultInterval = "";

				// With no interval typed, f(x) gets the default interval and parametric input gets
				// parametricIntervalText. Other types get nothing, and the result is trimmed.
				if (expressionType == 1)
					if (MathUtil.hasStandaloneChar(fieldText, "x")) {
						defaultInterval = FunctionGraphView.defaultIntervalText;
						defaultInterval = "intvl=(-" + (char) 0x221E + ", "
								+ (char) 0x221E + ")";
					}
				if (expressionType == 2)
					defaultInterval = FunctionGraphView.parametricIntervalText;

				t = (fieldText.trim() + separator + defaultInterval + " ").trim();
			}

			// The field must be rewritten first, because getIntvl reads the interval back from the
			// field.
			expressionField.setText(t);
			t = getIntvl();

			if (validateInterval(t) == false) return;
			else {
				String temp = ("" + expressionField.getText()).trim();
				// When the interval follows an expression, the cursor moves to the field's first
				// comma.
				if (temp.indexOf("intvl=(") > 0) {
					i = temp.indexOf(",");
					expressionField.setSelection(i);
				}
			}

			// The interval is parsed into row 0 of intervalBounds. The table starts at its left
			// bound, so that bound must be a finite number.
			graphView.parseInterval(getIntvl(), 0);
			double start = graphView.intervalBounds[0][0];
			try {
				if (Double.isInfinite(start) || Double.isNaN(start)) {
						/*lower limit code*/
					resultView.setText("Values are calculated starting at the left end-point. " +
							"Change the left end point to a finite value.");
					resultView.setTextColor(errorColor);
					int k = editable.toString().trim().indexOf(",");
					// A NaN bound means the left end point did not parse, so the cursor moves to
					// the first comma of the earlier text.
					if (Double.isNaN(start))  //if entered value is wrong like (1E,2)
						expressionField.setSelection(k); // select the first number
					return;
				}

			} catch (Exception e) {
				resultView.setText(e.getMessage());
				return;
			}

			resultView.setGravity(Gravity.START);
			// Rows run from the left bound in steps of 0.5 up to and including left+5, which is 11
			// rows. For example, a left bound of -2 gives t = -2, -1.5, ... 3.
			if (getExpressionType() == 2) {
				double x = graphView.intervalBounds[0][0];

				double lastTValue = x + 5;
				resultView.setTextColor(resultTextColor);
				resultView.setText("      t      |   p(t)\n");
				resultView.append("------------------------\n");

				t = getExprX();
				String exprY = getExprY();

				// Ans is replaced by ansValue only when one is stored.
				if (!(ansValue.trim()).equals("")) {
					t = MathUtil.replaceAll(t, "Ans", "(" + ansValue
							+ ")");
					exprY = MathUtil.replaceAll(exprY, "Ans", "(" + ansValue
							+ ")");
				}

				ExpressionEvaluator evaluator = new ExpressionEvaluator(t);
				ExpressionEvaluator evaluatorY = new ExpressionEvaluator(exprY);

				Complex z;
				for (lineCountT = 0; x <= lastTValue; x += 0.5) {
					z = evaluator.evaluateComplexAt(x);
					String value = z.format(Calculator.decimalPlaces, Calculator.notation);
					Complex zY = evaluatorY.evaluateComplexAt(x);
					String valueY = zY.format(Calculator.decimalPlaces, Calculator.notation);
					// A leading space on non-negative rows lines their numbers up with rows that
					// carry a minus sign.
					if (x < 0) resultView.append("" + lineCountT++
							+ ")  " +
							MathUtil.roundTo(x, 4) + "  |  " + "(" + value
							+ ", " + valueY + ")" + "\n");

					else resultView.append(" "
							+ lineCountT++ + ")  " +
							MathUtil.roundTo(x, 4) + "  |  " + "(" + value
							+ ", " + valueY + ")" + "\n");
				}
			} else if (getExpressionType() == 1) { //f(x)
				// Same grid as the parametric table, with one f(x) column.
				double x = graphView.intervalBounds[0][0];

				double lastX = x + 5;
				resultView.setTextColor(resultTextColor);
				resultView.setText("      x      |   f(x)\n");
				resultView.append("------------------------\n");

				t = getExpr();
				if (!(ansValue.trim()).equals("")) {
					t = MathUtil.replaceAll(t, "Ans", "(" + ansValue + ")");
				}
				ExpressionEvaluator evaluator = new ExpressionEvaluator(t);

				Complex z;
				for (lineCountX = 0; x <= lastX; x += 0.5) {
					z = evaluator.evaluateComplexAt(x);
					String value = z.format(Calculator.decimalPlaces, Calculator.notation);
					// Negative rows get one space after ")" and non-negative rows get two, so the
					// columns align.
					if (x < 0) resultView.append("" + lineCountX++
										+ ")  " +
										MathUtil.roundTo(x, 4) + "  |  " + value
										+ "\n");
					else resultView.append("" + lineCountX++
										+ ")   " +
										MathUtil.roundTo(x, 4) + "  |  " + value
										+ "\n");
				}
			}
		}

	}

	/***
	 * @param t expression string
	 * @return is basically a syntax check for the interval and returns true or false.
	 */
	public boolean validateInterval(String t) {
		/* Point sets and x-value lists need no interval */
		if (expressionType == 4) return true;
		// Point sets and x-value lists pass without an interval.
		if (expressionType == 5) return true;

		double left;
		int end = t.indexOf("=");
		// Everything up to the first '=' is removed, so "intvl=(0, 5)" leaves "(0, 5)" with its
		// comma at index 2.
		t = (t.substring(end + 1)); // strip intvl=
		int comma = t.indexOf(',');

		try {

			/* Interval requires 2 values separated by a ',' */
			if (comma <= 0) throw new ExpressionException(
					"Interval: An end point missing", "", "");

			/* Extract left bound of interval. */
			if (t.startsWith("(") == false) {
				throw new ExpressionException("Missing ( before end point",
						" ", "");
			}

			// The left bound is the text between '(' and the first comma. It must contain no i or
			// j and none of x, y, r, t or θ.
			MathUtil leftInterval = new MathUtil(t.substring(1,
					comma));
			if (MathUtil.hasStandaloneChar(leftInterval.body, "ij")) throw new ExpressionException(
					"Left end-point: must be real number.", " ", "");
			if (MathUtil.hasStandaloneChar(leftInterval.body, "xyrtθ")) throw new ExpressionException(
					"End points can not contain variable", " ", "");
			left = leftInterval.evaluateNumeric();

		} catch (ExpressionException e) {
			resultView.setTextColor(colorDarkGreen);
			resultView.setText(R.string.invalid_interval);
			ansButton.setText(Calculator.toHtml(ansPromptHtml));
			errorText = "Interval: left end point: " + e.getMessage()
					+ " </font><font color=red>"
					+ e.error + "</font>";
			return false;

		}

		// The right bound is the text between the first comma and a final ')'. For "(0, 5)" that
		// is " 5".
		try {

		   /* Extract right bound of interval. */
			if (t.endsWith(")") == false) {
				throw new ExpressionException(
						"Missing ) after end point or extra characters after interval",
						" ", "");
			}

			MathUtil rightInterval = new MathUtil(t.substring(comma + 1,
					t.length() - 1));
			if (MathUtil.hasStandaloneChar(rightInterval.body, "ij")) throw new ExpressionException(
					"Right end-point: must be real number.", " ", "");
			if (MathUtil.hasStandaloneChar(rightInterval.body, "xyrtθ")) throw new ExpressionException(
					"End points can not contain variable", " ", "");

			// The bounds must be strictly increasing, so "(5, 0)" and "(2, 2)" both fail.
			if (left >= rightInterval.evaluateAt(0)) { // left < right
				throw new ExpressionException(
						"Right end point must be bigger than left end point.",
						"", "");
			}

			return true;

		} catch (ExpressionException e) {
			// Both failure paths show invalid_interval and name the end point in errorText, then
			// return false.
			resultView.setTextColor(colorDarkGreen);
			resultView.setText(R.string.invalid_interval);
			ansButton.setText(Calculator.toHtml(ansPromptHtml));
			errorText = "Interval: right end point: " + e.getMessage()
					+ " </font><font color=red>"
					+ e.error + "</font>";
			return false;

		}

	}

	/**
	 * launchGraph checks the data, loads it into graphView and starts the GraphStat screen with
	 * the graph settings as string extras.
	 */
	public void launchGraph() {
		/* Switch to graph view */
		Intent graphIntent;
		String t = MathUtil.replaceAll(getExpr().trim(), "Ans",
				ansExpression);

		/* Disallow plotting if invalid characters present or missing. */
		if (hasInvalidChars()) return;

		// Empty input does nothing; a numeric value with an imaginary part is refused for
		// statistics.
		if (t.equals("")) return;

		/* Statistical data must be real. */
		if (getExpressionType() == 0) {
			ExpressionEvaluator evaluator = new ExpressionEvaluator(t);
			Complex z;
			z = evaluator.evaluateComplexAt(1);

			if (z.imaginary != 0) {
				resultView.setTextColor(colorDarkGreen);
				resultView.setText(R.string.no_imaginary_for_statistical);
				return;
			}

		}

		// Types 1 and 2 contain variables, so they cannot be statistical data.
		if (getExpressionType() == 2 || getExpressionType() == 1)
		{
			errorText = "<font color=red>"
					+ "Data cannot contain variables. Enter x1, x2, x3 ... or x1,y1; x2,y2; x3,y3; ...</font>";
			ansButton.setText(Calculator.toHtml(ansPromptHtml));
			resultView.setTextColor(colorDarkGreen);
			resultView.setText(Calculator.toHtml("Error!"));
			return;
		} else {
			// With a valid interval, graphView is set to display mode 3 with labels hidden and
			// derivatives off before the expression is passed in.
			if (validateInterval(getIntvl()) == true)
			{
				if (t.indexOf("intvl=(") > 0) {
					expressionField.setSelection(t.length() - 1);
				}
				t = t + getIntvl();  //interval
				resultView.scrollTo(0, 0);
				graphView.hideLabels = true;
				FunctionGraphView.displayMode = 3;
				graphView.showPrimes = false;
				graphView.expressionTypes[0] = expressionType;

				graphView.setExpression(t);
				graphView.invalidate();
			}
			if (this.errorText.trim().equals("")) {

				graphIntent = new Intent(calculator, GraphStat.class);
				graphIntent.putExtra("numExprs", "" + graphView.expressionCount);

				// Per-expression extras take the index as a key suffix, from 0 to
				// expressionCount-1.
				for (int i = 0; i < graphView.expressionCount; i++) {
					graphIntent.putExtra("exprs" + i, graphView.expressionStrings[i]);
					graphIntent.putExtra("interval" + i, "" +  graphView.intervalStrings[i]);
					graphIntent.putExtra("curvesIndex" + i, "" + graphView.expressionIndices[i]);
					graphIntent.putExtra("expressionTypes" + i,
							"" + graphView.expressionTypes[i]);
				}


				// expressionTypes is written for indices 0 through 5, so graphView.expressionTypes
				// must hold at least six entries.
				for (int i = 0; i < 6; i++)
				{
					graphIntent.putExtra("expressionTypes" + i, "" + graphView.expressionTypes[i]);
				}


				graphIntent.putExtra("xScale", "" + graphView.xAxis.scale);
				graphIntent.putExtra("yScale", "" + graphView.yAxis.scale);
				graphIntent.putExtra("xMajorTicks", "" + graphView.xMajorTicks);
				graphIntent.putExtra("yMajorTicks", "" + graphView.yMajorTicks);
				graphIntent.putExtra("xAxisMajorTicks", "" + graphView.xAxis.majorTicks);
				graphIntent.putExtra("yAxisMajorTicks", "" + graphView.yAxis.majorTicks);
				graphIntent.putExtra("cart", "" + graphView.cartesianMode);

				graphIntent.putExtra("derGraph", "" + graphView.showPrimes);
				graphIntent.putExtra("singleGraph", "" + graphView.hideLabels);
				graphIntent.putExtra("coarseness", "" + graphView.coarseness);
				graphIntent.putExtra("cness", "" + graphView.cness);
				graphIntent.putExtra("extension", "" + graphView.extension);
				graphIntent.putExtra("extn", "" + graphView.extn);
				graphIntent.putExtra("showPromotionalText", ""
						+ graphView.showUpgradeHint);
				graphIntent.putExtra("showPromotionalText_FullScrn", ""
						+ graphView.isEnabled);
				graphIntent.putExtra("expressionType", ""
						+ expressionType);


				try {
					// Request code 3 identifies this launch when the activity returns a result.
					calculator.startActivityForResult(graphIntent, 3);
				} catch (ActivityNotFoundException ex) {
					ex.printStackTrace();
					showToast(errorText);
				}

			} else {
				ansButton.setText(Calculator.toHtml(ansPromptHtml));
				return;
			}
		}
	}

	public void copyState(InputPanel source) {
		// evaluate runs on this panel but the text is read from panel source. The result text loses its
		// commas and its E becomes *10^, e.g. "1,200E3" gives "1200*10^3".
		evaluate();  // sets the stored results
		String expr = ("" + source.expressionField.getText());
		String suffix = ("" + source.resultView.getText());

		suffix = suffix.replace(",", "");
		suffix = suffix.replace("E", "*10^");

		expr = stripIntvl(expr); // the left part of the expression, without the interval
		// Only the text left of intvl= decides how expr and suffix are prepared.
		switch (computeExpressionType(expr)) {
		case 1:
			// x expressions
			int equalSign = suffix.indexOf("=");
			suffix = suffix.substring(equalSign + 1).trim();
			suffix = MathUtil.parenthesize(suffix);
			expr = MathUtil.parenthesize(expr);
			break;
		case 4:
			// point sets
			String prefixed = ";  " + expr;
			// A point set becomes suffix as is, while expr gains a leading ";  " so it can follow
			// another set.
			suffix = expr;
			expr = prefixed;
			break;
		case 3:
			break;
		case 2:
			// parametric expressions
			suffix = expr;
			break;
		case 0:
			// numerical expressions
			suffix = MathUtil.parenthesize(suffix);
			expr = MathUtil.parenthesize(expr);
			break;
		}
		// tempExpr and tempSuffix keep the prepared pair for later use; types outside 0 to 4 keep
		// expr and suffix unchanged.
		this.tempExpr = expr;
		this.tempSuffix = suffix;
	}

	public void showAns() {
		evaluate();
		// The expanded polar view is shown only when the formatted result contains a standalone i
		// or j.
		if (MathUtil.hasStandaloneChar(this.formattedResult, "ij") == false) {
			return;
		}

		// The expansion is shown only while the ans button reads "Ans", meaning evaluate
		// succeeded. A standalone x in stateCode adds the f(0) label.
		if (this.ansButton.getText().toString().trim().equals("Ans")) {
			this.resultView.setText(Calculator.toHtml(expandedResult));
			if (MathUtil.hasStandaloneChar(stateCode.body, "x")) {
				this.resultView.setText(Calculator.toHtml("<html><font color=blue>f(0) = </font>" + this.expandedResult));
			}
		}
		this.resultView.setGravity(Gravity.START);
	}

	public void insertAns() {
		// Without a stored value the user is told why and nothing is inserted.
		if (ansValue.equals("")) {
			showToast("Correct your expression and try again; also no value previously assigned to this \"Ans\".");

			return;
		} else {
			Toast.makeText(calculator, "Ans = " + ansValue,
					Toast.LENGTH_SHORT).show();
		}

		insertText("Ans");
	}

	public void restoreExpression() {
		// Restoring works only after an error-free evaluation. Otherwise the phone vibrates and
		// the field is left alone.
		if (errorText.trim().equals("")); else {
			vibrate(restoreVibrateDuration);
			return;
		}

		String fieldText = (expressionField.getText() + "").trim();
		String expr = getExpr();
		int k = MathUtil.matchingParen(getExpr());
		// A -2 from matchingParen signals unbalanced parentheses, so the cursor goes to the start
		// and the field is unchanged.
		if (k == -2) {
			expressionField.setSelection(0); // exception => error
			// message
			return;
		}

		// The expression is re-wrapped, and the interval is re-attached with the separator only
		// when the field had more than the expression.
		if (expr.equals(fieldText)) expr = MathUtil.parenthesize(expr);
		else {
			expr = MathUtil.parenthesize(expr)
			 + separator //separator
			 + getIntvl(); // + Interval
		}
		expressionField.setText(expr);
	}

    public boolean hasInvalidChars() {
        // The ans button showing '?' marks an invalid expression, and this check blocks plotting
        // and graphing.
        if (ansButton.getText().toString().trim().contains("?")) {
            resultView.setTextColor(colorDarkGreen);
            resultView.setText(R.string.invalid_expression);
            ansButton.setText(Calculator.toHtml(ansPromptHtml));
            return true;
        }
        return false;
    }

	public void insertText(CharSequence input) {
		replaceNext = true;

		// The selection may run backwards, so start and end are swapped to keep start <= end.
		int start = expressionField.getSelectionStart(),
		end = expressionField.getSelectionEnd(),
		swap;

		if (end < start) {
			swap = start;
			start = end;
			end = swap;
		}
		Editable editable = expressionField.getText();
		String text = editable + "";

		// typing * after * gives x
		if(start>0 && text.charAt(start-1)=='*' &&  input.equals("*")==true   ) {
			// Typing "*" right after "*" replaces both (and any selection) with "x".
			editable.replace(start-1, end, "x");
		}
		else {
	
		editable.replace(start, end, input);
		text = editable.toString();
		
		// A second "^" right after "^" turns the pair into the parenthesized ansExpression. At
		// start 0 the offset is -1, and startsWith then returns false.
		if (input.equals("^") && text.startsWith("^^", start - 1)) {
		/* Replace ^^ with the stored value */
			editable.replace(start - 1, start + 1,
				MathUtil.parenthesize(ansExpression));
	   }
	
		// A doubled comma becomes a point separator. Typing ", " after "1, " gives "1, , ", which
		// becomes "1;  ".
		if (input.equals(", ") && text.startsWith(", ,", start - 2)) {
			editable.replace(start - 2, start + 1, "; ");
		}
		if (input.equals(", ") && text.startsWith(",,", start - 1)) {
			editable.replace(start - 1, start + 1, "; ");
		}
	}

		// Inputs ending in "()", such as "sin()", leave the cursor between the parentheses.
		if (input.toString().endsWith("()")) moveCursorBack();
	}

	public void moveCursorBack() {
		int start = Math.min(expressionField.getSelectionStart(),
				expressionField.getSelectionEnd());

		// The cursor stays put at position 0.
		if (start > 0) expressionField.setSelection(start - 1);
	}


    /**
     * Long-duration toast shown through the application context.
     */
    public final void showToast(String error) {
        Toast.makeText(calculator.getApplicationContext(), error, Toast.LENGTH_LONG).show();
    }
    
}
