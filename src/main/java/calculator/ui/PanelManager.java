/*
 * Builds one row of a stacked expression list. The top row holds a checkbox, a multi-line
 * expression field and close and delete buttons; the bottom row holds insert and add buttons, a
 * result view and an Ans button. Each button press goes to a listener built with this panel and
 * the owning Calculator. Instance methods and the static deletePanel add or remove rows in the
 * shared ResizableRowList, animate the rows that move, and keep ResizableRowList.focusedIndex and
 * rowCount in step. Expression text is read through getExpr and classified by commas, semicolons
 * and standalone variable letters; colours, vibration settings and mode flags are static, so every
 * panel shares them.
 */
package calculator.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.syrotec.calculator.scientificrpro.Calculator;
import com.syrotec.calculator.scientificrpro.R;

public class PanelManager extends LinearLayout {
	public static int colorDarkGreen = Color.rgb(0, 69, 0);
	/**
	 * appendAfter is set when the last row is deleted and cleared when any other row is deleted;
	 * addPanelBefore reads it to insert after this panel instead of before it.
	 */
	public static boolean appendAfter, pendingFlag;
	/**
	 * Shared code for the last classified expression: 0 no variable and no comma, 1 variable
	 * without comma, 2 comma with a variable, 4 comma and semicolon, 5 comma without a variable.
	 */
	public static int expressionType = 0;
	public static int colorShadow = Color.argb(30, 0, 0, 0);
	public static int colorHighlight = Color.argb(50, 255, 255, 0);
	public static int colorHintShade = Color.argb(30, 0, 0, 0);
	/**
	 * Initialisers copy the colour values once when the class loads, so later assignments to
	 * colorShadow or colorBlack do not change hintColor or textColor.
	 */
	public static int hintColor = colorShadow;
	public static int colorBlack = Color.rgb(0, 0, 0);
	public static int colorWhite = Color.rgb(255, 255, 255);
	public static int colorInk = Color.rgb(0, 0, 0);
	public static int textColor = colorBlack;
	public static int colorPaper = Color.rgb(255, 255, 255);
	public static int colorBackdrop = Color.rgb(255, 255, 255);
	public static int colorDark = Color.rgb(0, 0, 0);
	public static int resultTextColor = colorPaper;
	public static int colorBlue = Color.rgb(33, 33, 210);
	public static int colorLightGray = Color.rgb(210, 210, 210);
	public static int colorDarkGray = Color.rgb(33, 33, 33);
	public static int accentColor = colorBlue;

	/**
	 * Static and reassigned by every constructor; vibrate dereferences it, so it can only be
	 * called after at least one panel has been built.
	 */
	public static Vibrator vibrator;
	public static boolean vibrateEnabled = true;
	/**
	 * After deletePanel this equals the index that receives the focus, because a deleted last row
	 * decrements it by one.
	 */
	public static int removedIndex;
	public LinearLayout topRow, bottomRow, bottomDivider, topDivider;
	public String tempSuffix, tempExpr;
	public String ansPromptHtml = "<html><font color=#dd0000>?</font> <font color=#0000dd>Ans</font></html>";
	public String expression = "", ansHtml = "<html><font color=#0000dd>Ans</font></html>";
	public AppCompatEditText expressionField;
	public AppCompatTextView resultView, decimalLabel;
	public AppCompatButton deleteButton, ansButton, insertButton;
	public AppCompatCheckBox checkBox;
	public AppCompatImageButton addButton, closeButton;
	public Calculator calculator;
	public ExpressionEvaluator stateCode = new ExpressionEvaluator("11");
	public ResizableRowList panels;
	/**
	 * ansValue is put in parentheses in place of Ans by getExpr, getExprX, getExprY and
	 * replaceAns; deletePanel copies ansValue, ansExpression and rawResult to Calculator before
	 * the row is removed.
	 */
	public String ansValue = "", ansExpression = "", formattedResult = "", expandedResult = "", rawResult = "";
	/**
	 * True only while replaceAnsInField runs; addPanelAfter then slides the new row in vertically
	 * only, instead of diagonally.
	 */
	public boolean updatingFromAns;
	/**
	 * The add and delete methods read this as the panel's position in panels, so it must match the
	 * list order.
	 */
	public int index;
	/**
	 * Durations in milliseconds; replaceChars vibrates for half of vibrateDuration, rounded: 20
	 * gives (int)(10.5) = 10.
	 */
	public int vibrateDuration = 20, restoreVibrateDuration = 20;
	public final float density;

	/**
	 * Creates the child widgets, nests them as topRow above bottomRow above a divider, sizes them
	 * from dimension resources, and wires one short-press and one long-press listener to each of
	 * the four buttons. Delete and insert start hidden.
	 */
	public PanelManager(Calculator main, ResizableRowList panelList) {
		super(main);
		setOrientation(LinearLayout.VERTICAL);
		this.calculator = main;
		panels = panelList;
		Resources resources = getResources();
		density = resources.getDisplayMetrics().density;
		decimalLabel = new AppCompatTextView(calculator);
		checkBox = new AppCompatCheckBox(calculator);
		ResizableRowList.applySoftInputMode(expressionField = new AppCompatEditText(calculator, null));
		resultView = new AppCompatTextView(calculator);
		expressionField.setClickable(true);
		expressionField.setInputType(InputType.TYPE_CLASS_TEXT & ~InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
		deleteButton = new AppCompatButton(calculator);
		closeButton = new AppCompatImageButton(calculator);
		addButton = new AppCompatImageButton(calculator);
		deleteButton = new AppCompatButton(calculator);
		insertButton = new AppCompatButton(calculator);
		ansButton = new AppCompatButton(calculator);
		topDivider = new LinearLayout(calculator);
		bottomDivider = new LinearLayout(calculator);
		topRow = new LinearLayout(calculator);
		bottomRow = new LinearLayout(calculator);
		topRow.addView(checkBox);
		topRow.addView(expressionField);
		topRow.addView(closeButton);
		topRow.addView(deleteButton);
		bottomRow.addView(insertButton);
		bottomRow.addView(addButton);
		bottomRow.addView(resultView);
		bottomRow.addView(ansButton);
		addView(topRow);
		addView(bottomRow);
		addView(bottomDivider);
		vibrator = (Vibrator) calculator.getSystemService(Context.VIBRATOR_SERVICE);
		bottomRow.setBaselineAligned(false);
		setBaselineAligned(false);
		// Dimension resources come back as float pixels and are rounded to whole pixels for
		// padding.
		int pad_short = Math.round(resources.getDimension(R.dimen.pad_short));
		int pad_med = Math.round(resources.getDimension(R.dimen.pad_med));
		int pad_long = Math.round(resources.getDimension(R.dimen.pad_long));
		setPadding(0, 0, 0, 0);
		topRow.setPadding(0, 0, 0, pad_long);
		bottomRow.setPadding(0, 0, 0, pad_med);
		float textSize_ckbExpr = resources.getDimension(R.dimen.textSize_ckbExpr);
		decimalLabel.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0F));
		// Converts 6 dp to pixels with +0.5 before truncation; at density 2.625 that is 15.75 +
		// 0.5 = 16.25, giving 16.
		decimalLabel.setPadding((int) (Calculator.screenDensity * 6.0F + 0.5), 0, 0, 0);
		decimalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_ckbExpr);
		decimalLabel.setTextColor(Color.rgb(65, 105, 225));
		decimalLabel.setText("0.");
		// The platform checkbox drawable is looked up by name at runtime; getIdentifier returns 0
		// when no such resource exists.
		int checkDrawableId = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");
		checkBox.setButtonDrawable(checkDrawableId);
		checkBox.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 0F));
		checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize_ckbExpr);
		checkBox.setGravity(Gravity.TOP | Gravity.START);
		checkBox.setTextColor(Color.rgb(65, 105, 225));
		checkBox.setText("0.");
		expressionField.setSingleLine(false);
		expressionField.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
		expressionField.setBackgroundResource(R.drawable.expr_bgcolor_default);
		expressionField.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSize_expr));
		expressionField.setHint(R.string.expression);
		expressionField.setTextColor(textColor);
		expressionField.setPadding(pad_long, 0, pad_short, pad_short);
		expressionField.setHintTextColor(hintColor);
		// The delete button is 10 dp narrower than the store width: a 60 px store width at density
		// 2 gives 40 px.
		int deleteButtonWidth = Math.round(resources.getDimension(R.dimen.width_btStore) - Calculator.screenDensity * 10);
		LayoutParams closeButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0F);
		LayoutParams delButtonLayoutParams = new LayoutParams(deleteButtonWidth, 34, 0F);
		closeButtonLayoutParams.gravity = Gravity.TOP;
		closeButtonLayoutParams.leftMargin = 8;
		closeButtonLayoutParams.rightMargin = 4;
		closeButton.setLayoutParams(closeButtonLayoutParams);
		deleteButton.setLayoutParams(delButtonLayoutParams);
		closeButton.setImageResource(R.drawable.ic_close_red_24dp);
		closeButton.setBackgroundResource(R.drawable.expr_bgcolor_default);
		closeButton.setPadding(4, 0, 4, pad_short);
		deleteButton.setVisibility(View.GONE);
		insertButton.setVisibility(View.GONE);
		closeButton.setVisibility(View.VISIBLE);
		LayoutParams bottomButtonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0F);
		bottomButtonLayoutParams.gravity = Gravity.BOTTOM;
		addButton.setLayoutParams(bottomButtonLayoutParams);
		insertButton.setLayoutParams(bottomButtonLayoutParams);
		addButton.setImageResource(R.drawable.ic_add_blue_24dp);
		addButton.setBackgroundResource(R.drawable.expr_bgcolor_default);
		addButton.setPadding(6, 2, 6, 2);
		deleteButton.setText(R.string.delete);
		deleteButton.setBackgroundResource(R.drawable.expr_bgcolor_default);
		deleteButton.setTextColor(Color.rgb(156, 0, 0));
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSize_btDelete));
		deleteButton.setPadding(0, 0, 0, 0);
		deleteButton.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
		insertButton.setText(Calculator.toHtml("<b>" + '\u002B' + "</b>"));
		insertButton.setTextColor(Color.rgb(65, 105, 225));
		insertButton.setBackgroundResource(R.drawable.expr_bgcolor_default);
		insertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSize_btInsert));
		insertButton.setPadding(0, 0, 0, 0);
		resultView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1F));
		resultView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
		resultView.setText("...");
		resultView.setTextColor(resultTextColor);
		resultView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSize_result));
		resultView.setClickable(true);
		resultView.setBackgroundResource(R.drawable.expr_bgcolor_default);
		resultView.setPadding(pad_short, pad_med, pad_med, pad_short);
		int btStore_W = Math.round(resources.getDimension(R.dimen.width_btStore));
		// The Ans button's height is 90% of its width, truncated: a 61 px width gives 54.9, so 54
		// px.
		int btStore_H = (int) (Math.round(resources.getDimension(R.dimen.width_btStore)) * 0.9);
		ansButton.setLayoutParams(new LayoutParams(btStore_W, btStore_H));
		ansButton.setText(Calculator.toHtml(ansPromptHtml));
		ansButton.setBackgroundResource(R.drawable.expr_bgcolor_default);
		ansButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textSize_btStore));
		ansButton.setPadding(pad_short, 0, pad_med, pad_short);
		topDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
		// The bottom divider is 2 dp tall, converted to pixels with this panel's density.
		bottomDivider.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (density * 2.0F)));
		topDivider.setBackgroundColor(Color.rgb(66, 66, 66));
		bottomDivider.setBackgroundColor(Color.rgb(99, 126, 99));
		// Every listener gets this panel, so each button acts on its own row; the close and delete
		// long presses also get the shared row list.
		closeButton.setOnClickListener(new ResetClickListener(this, main));
		closeButton.setOnLongClickListener(new RetrieveLongClickListener(this, panels, main));
		addButton.setOnClickListener(new CooldownEvaluateClick(this, main));
		addButton.setOnLongClickListener(new ResetPanelLongClick(this, main));
		deleteButton.setOnClickListener(new PanelActionClick(this));
		deleteButton.setOnLongClickListener(new RetrieveResultLongClick(this, panels, main));
		insertButton.setOnClickListener(new CooldownRecalcClick(this, main));
		insertButton.setOnLongClickListener(new ResetPanelAltLongClick(this, main));
	}

	/**
	 * Removes the given panel with an animation and moves the focus to a neighbouring panel.
	 */
	public static void deletePanel(PanelManager removePanel) {
		int w, pos;
		// Refuses to remove the sole row: the user sees a toast and the list, focus and counters
		// are left unchanged.
		if (removePanel.panels.size() == 1) {
			Toast.makeText(removePanel.calculator, "The only one remaining input panel cannot be deleted.", Toast.LENGTH_LONG).show();
			return;
		} else {
			// Cleared for every deletion except of the last row, which sets it again further down.
			appendAfter = false;
		}
		// The deleted row's text and Ans fields go into Calculator statics before removal, so they
		// can still be read once the row is gone.
		Editable editable = removePanel.expressionField.getText();
		if (editable != null)
			Calculator.deletedExpression = editable.toString().trim();
		Calculator.deletedAnsValue = removePanel.ansValue;
		Calculator.deletedAnsExpression = removePanel.ansExpression;
		Calculator.deletedRawResult = removePanel.rawResult;

		removedIndex = removePanel.index;
		w = removePanel.getWidth();
		int h = removePanel.getHeight();
		// Middle row: it is taken out of the list and hidden first, then slid left by its own
		// width, while each later row slides up from one row height below.
		if (removePanel.index != removePanel.panels.size() - 1) {
			removePanel.panels.remove(removePanel.index);
			removePanel.setVisibility(View.GONE);
			TranslateAnimation translateAnimation = new TranslateAnimation(0, -w, 0, 0);
			translateAnimation.setDuration(500);
			translateAnimation.setFillAfter(false);
			removePanel.startAnimation(translateAnimation);

			int last = removePanel.panels.size();
			// The arrays cover the rows now at index up to the end; with 5 rows and index 1, last
			// is 4 and rows 1, 2 and 3 are animated.
			PanelManager[] rowPanel = new PanelManager[last - removePanel.index];
			TranslateAnimation[] rowTranslation = new TranslateAnimation[last - removePanel.index];
			for (int i = 0; i < last - removePanel.index; i++) {
				try {
					pos = removePanel.index + i;
					rowPanel[i] = removePanel.panels.get(pos);
					rowTranslation[i] = new TranslateAnimation(0, 0, h, 0);
					rowTranslation[i].setDuration(500);
					rowTranslation[i].setFillAfter(false);
					rowPanel[i].startAnimation(rowTranslation[i]);
				} catch (ArrayIndexOutOfBoundsException ignored) {
					// If an index falls outside the list, the rows are rebuilt and the remaining
					// animations are skipped.
					removePanel.panels.rebuildRows();
					break;
				}
			}
		} else {
			// Last row: it slides left while offset half a row up, then is removed; removedIndex
			// steps back to the new last row and appendAfter is set, so the next addPanelBefore
			// appends.
			TranslateAnimation translateAnimation = new TranslateAnimation(0, -w, -h / 2F, -h / 2F);
			translateAnimation.setDuration(500);
			translateAnimation.setFillAfter(false);
			removePanel.startAnimation(translateAnimation);

			removePanel.panels.remove(removePanel.index);
			removePanel.setVisibility(View.GONE);
			removedIndex--;
			appendAfter = true;
		}
		removePanel.panels.updateRowLabels();
		// Focus stays at the same index, which now holds the following row; if the last row was
		// removed it moves back one, so with 3 rows, deleting index 2 leaves size 2 and focus 1.
		int focus = removePanel.index;
		if (focus == removePanel.panels.size()) {
			focus = removePanel.index - 1;
		}
		if (focus == -1) {
			focus = 0;
		}
		ResizableRowList.focusedIndex = focus;
		PanelManager nextFocus = removePanel.panels.get(focus);
		nextFocus.expressionField.requestFocus();
		// The shared row counter drops by one to match the list.
		ResizableRowList.rowCount--;
		// Reclassifies the newly focused expression, which may also rewrite its x and t letters.
		nextFocus.setExpressionType(nextFocus.getExpr());
	}

	/**
	 * Returns the trimmed field text, or "" when the field has none. Only when the text holds STO
	 * is each Ans replaced by the parenthesised ansValue, so with ansValue 3, "Ans+1 STO" becomes
	 * "(3)+1 STO". Anything from "intvl=" onward is then dropped.
	 */
	public String getExpr() {
		String currExpr = "";
		Editable editable = expressionField.getText();
		if (editable != null)
			currExpr = editable.toString().trim();
		if (currExpr.contains("STO")) {
			currExpr = currExpr.replace("Ans", "(" + ansValue + ")");
		}
		if (currExpr.contains("valueSTO")) {
			currExpr = currExpr.replace("Ans", "(" + ansValue + ")");
		}
		currExpr = stripIntvl(currExpr);
		return currExpr;
	}

	/**
	 * Branches are tested in order and the first match wins, so every input sets expressionType.
	 * For example, "1,2;3" gives 4, "x,y" gives 2 and turns x into t, "sin(x)" gives 1, and "2+3"
	 * gives 0. Variables are the letters x, y, t and r plus the character with code 952. Type 2
	 * turns x into t in the field, type 4 leaves the field alone, and the others turn t into x.
	 */
	public void setExpressionType(final String expr) {
		if (expr.indexOf(",") >= 0 && expr.contains(";")) {
			expressionType = 4;
		} else if (expr.contains(",") && !MathUtil.hasStandaloneChar(expr, "xytr" + (char) (952))) {
			expressionType = 5;
			replaceChars("t", "x");
		} else if (expr.contains(",")) {
			expressionType = 2;
			replaceChars("x", "t");
		} else if (!MathUtil.hasStandaloneChar(expr, "xytr" + (char) (952))) {
			expressionType = 0;
			replaceChars("t", "x");
		} else if (!expr.contains(",")) {
			expressionType = 1;
			replaceChars("t", "x");
		}
	}

	/**
	 * Does nothing when vibrateEnabled is false; otherwise it vibrates the shared vibrator for dur
	 * milliseconds.
	 */
	public static void vibrate(int dur) {
		if (vibrateEnabled)
			vibrator.vibrate(dur);
	}

	/**
	 * Copies the expression, with "Ans" replaced by the stored value, into a new panel after this one
	 */
	public void replaceAnsInField() {
		// The flag is set before addPanelAfter so that the new row slides in vertically only.
		updatingFromAns = true;
		Editable editable = expressionField.getText();
		String newText = (editable != null) ? editable.toString().trim() : "";
		// Substitutes ansExpression, not ansValue.
		newText = MathUtil.replaceAll(newText, "Ans", ansExpression);
		addPanelAfter();
		InputPanel newPanel;
		// addPanelAfter has just moved focusedIndex to the new row, so this get returns the
		// inserted panel and not this one.
		newPanel = panels.get(ResizableRowList.focusedIndex);
		newPanel.expressionField.setText(newText);
		updatingFromAns = false;
	}

	/**
	 * Replaces standalone occurrences of the given variable in the expression field
	 */
	public final void replaceChars(String targetToken, String replacement) {
		// Every position comes from the field's own text. A one-for-one character swap keeps later
		// positions where they were.
		String text = String.valueOf(expressionField.getText());
		Editable editable = expressionField.getText();
		// p stays 0 when the field has no text.
		int p = 0;
		if (editable != null) {
			p = editable.toString().indexOf(targetToken);
		}
		if (p >= 0) {
			do {
				// Only an occurrence that MathUtil.isVariableAt accepts at p is swapped; other
				// matches are passed over.
				boolean isVariable = MathUtil.isVariableAt("" + editable, targetToken.charAt(0), p);
				if (isVariable) {
					if (editable != null) {
						editable.replace(p, p + 1, replacement);
					}
					// Each swap gives a short tick of half the vibrate duration.
					vibrate((int) (vibrateDuration * 0.5 + 0.5));
				}
				// The search goes on from p + 1, and the loop ends when indexOf returns -1.
				p = text.indexOf(targetToken, p + 1);
			} while (p > 0);
		}
	}

	/**
	 * Cuts everything from the first "intvl=" and trims, so "sin(x) intvl=0,1" becomes "sin(x)";
	 * text without it comes back unchanged.
	 */
	public String stripIntvl(String expr) {
		int expressionEnd = expr.indexOf("intvl=");
		if (expressionEnd >= 0) {
			expr = expr.substring(0, expressionEnd).trim();
		}
		return expr;
	}

	/**
	 * Same order of tests as setExpressionType, but the field is never rewritten, and type 4 also
	 * requires no standalone variable. So "x,y;1" falls through to type 2. Only the case with no
	 * comma and no variable reaches the final return, and that case first writes 0 to the shared
	 * expressionType.
	 */
	public int computeExpressionType(String expr) {
		if (expr.indexOf(",") >= 0 && expr.contains(";") && !MathUtil.hasStandaloneChar(expr, "xytr" + (char) (952))) {
			return 4;
		} else {
			if (expr.contains(",") && !MathUtil.hasStandaloneChar(expr, "xytr" + (char) (952))) {
				return 5;
			} else if (expr.contains(",")) {
				return 2;
			} else if (!MathUtil.hasStandaloneChar(expr, "xytr" + (char) (952))) {
				expressionType = 0;
			} else if (!expr.contains(",")) {
				return 1;
			}
		}
		return expressionType;
	}

	/**
	 * Add a new Expression Input Panel and insert it after this panel
	 */
	public void addPanelAfter() {
		int pos = this.index;
		int height, count, width;
		// The new row goes in directly after this one, and rows are rebuilt before sizes and
		// positions are read.
		InputPanel inputPanel = new InputPanel(calculator, panels);
		this.panels.add(pos + 1, inputPanel);
		this.panels.rebuildRows();
		width = this.getWidth();
		height = this.getHeight();
		// The new row slides in from one width right and one height up, or only from above when
		// copying from Ans.
		TranslateAnimation translateAnimation = new TranslateAnimation(width, 0, -height, 0);
		if (updatingFromAns)
			translateAnimation = new TranslateAnimation(0, 0, -height, 0);
		long duration = 500;
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(false);
		inputPanel.startAnimation(translateAnimation);

		count = panels.size();
		PanelManager[] rowPanel = new PanelManager[count - pos];
		TranslateAnimation translate = new TranslateAnimation(0, 0, -height, 0);
		translate.setDuration(duration);
		translate.setFillAfter(false);
		// Rows from pos + 2 onward, after the new row, all share one slide-down animation; with 4
		// rows and pos 0, count is 5 and rows 2, 3 and 4 move.
		for (int i = 2; i < count - pos; i++) {
			rowPanel[i] = panels.get(pos + i);
			rowPanel[i].startAnimation(translate);
		}
		calculator.scrollView.requestLayout();
		// Focus moves to the new row and the shared row counter goes up by one.
		ResizableRowList.focusedIndex = pos + 1;
		inputPanel.expressionField.requestFocus();
		ResizableRowList.rowCount++;
	}

	/**
	 * Add a new Expression Input Panel before this panel, or after it when appendAfter is set
	 */
	public void addPanelBefore() {
		int pos = this.index;
		int height, count, width;
		InputPanel inputPanel = new InputPanel(calculator, panels);
		// appendAfter, left set by deleting the last row, places the new row after this one
		// instead of taking this row's index.
		if (appendAfter)
			this.panels.add(pos + 1, inputPanel);
		else
			this.panels.add(pos, inputPanel);
		this.panels.rebuildRows();
		width = this.getWidth();
		height = this.getHeight();
		// The new row slides in horizontally from one width to the left.
		TranslateAnimation translateAnimation = new TranslateAnimation(-width, 0, 0, 0);
		long duration = 500;
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(false);
		inputPanel.startAnimation(translateAnimation);

		count = panels.size();
		PanelManager[] rowPanel = new PanelManager[count - pos];
		TranslateAnimation translate = new TranslateAnimation(0, 0, -height, 0);
		translate.setDuration(duration);
		translate.setFillAfter(false);
		// Rows from pos + 1 onward slide down from one row height above; unlike addPanelAfter,
		// focusedIndex is not moved here.
		for (int i = 1; i < count - pos; i++) {
			rowPanel[i] = panels.get(i + pos);
			rowPanel[i].startAnimation(translate);
		}
		calculator.scrollView.requestLayout();
		ResizableRowList.rowCount++;
	}

	/**
	 * Returns String expressions of x component of parameterized functions like (expr,y)
	 */
	public String getExprX() {
		String expr = getExpr();
		// Any Ans that getExpr left in place is replaced here as well, and the Ans button drops
		// the leading question mark from its label.
		if (expr.contains("Ans")) {
			expr = MathUtil.replaceAll(expr, "Ans", "(" + ansValue + ")");
			ansButton.setText(Calculator.toHtml(ansHtml));
		}
		// Keeps the text before the first comma, so "cos(t),sin(t)" gives "cos(t)"; a comma must
		// be present, because substring(0, -1) throws.
		expr = expr.substring(0, expr.indexOf(','));
		return expr;
	}

	/**
	 * Returns String expressions of y component of parameterized functions like (x,expr)
	 */
	public String getExprY() {
		String expr = getExpr();
		if (expr.contains("Ans")) {
			expr = MathUtil.replaceAll(expr, "Ans", "(" + ansValue + ")");
			ansButton.setText(Calculator.toHtml(ansHtml));
		}
		// Keeps the text after the first comma, so "cos(t),sin(t)" gives "sin(t)"; with no comma
		// the index is -1 + 1 = 0 and the whole text is returned.
		expr = expr.substring(expr.indexOf(',') + 1);
		return expr;
	}

	/**
	 * Returns the text with each Ans replaced by the parenthesised ansValue
	 */
	public String replaceAns(String expr) {
		// The parentheses keep precedence: with ansValue "-3", "2^Ans" becomes "2^(-3)".
		return MathUtil.replaceAll(expr, "Ans", "(" + ansValue + ")");
	}

	public int getExpressionType() {
		// Classifies the current text through computeExpressionType, so the field itself is not
		// rewritten.
		return computeExpressionType(getExpr());
	}
}
