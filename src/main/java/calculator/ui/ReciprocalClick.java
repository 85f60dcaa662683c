/*
 * Builds a reciprocal panel on each tap. It vibrates, adds a panel after the one at
 * sigmaLastIndex, then fills it with 1/(sigmaExpression).
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

/**
 * Opens a new panel holding the reciprocal of sigmaExpression.
 */
public class ReciprocalClick implements View.OnClickListener {
    public final Calculator calculator;

    public ReciprocalClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.vibrateFor(20);
        PanelManager row = calculator.panels.get(calculator.sigmaLastIndex);
        PanelManager.pendingFlag = true;
        row.addPanelAfter();
        // The new panel is read back at sigmaLastIndex + 1. The parentheses keep the whole
        // expression as the divisor, so "2+3" becomes "1/(2+3)" and not "1/2+3".
        calculator.panels.get(calculator.sigmaLastIndex + 1).expressionField.setText("1/(" + calculator.sigmaExpression + ")");
    }
}
