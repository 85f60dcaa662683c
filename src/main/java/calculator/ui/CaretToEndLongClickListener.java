/*
 * On a long press, makes the calculator's focused input the active one, restores the expression of
 * the InputPanel that holds it, and moves that panel's caret to the end of the expression.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class CaretToEndLongClickListener implements View.OnLongClickListener
{
	public final Calculator calculator;

	@Override
	public boolean onLongClick(View v) 
	{
		calculator.activeInput = calculator.getFocusedInput();
		// The cast expects the focused input to sit inside a container placed directly in an
		// InputPanel; with any other view layout it throws ClassCastException.
		InputPanel inputPanel = (InputPanel) calculator.activeInput.getParent().getParent();

        inputPanel.restoreExpression();
		inputPanel.expressionField.setSelection(inputPanel.getExpr().length());
		// Returning true marks the long press as consumed.
		return true;
	}


	public CaretToEndLongClickListener(Calculator calculator) 
	{
		this.calculator = calculator;
	}

}
