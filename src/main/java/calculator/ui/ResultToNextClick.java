package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

/**
 * Copies parallelExpr into a new panel added after the one at lastIndex.
 */
public class ResultToNextClick implements View.OnClickListener {
    public final Calculator calculator;

    public ResultToNextClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.vibrate(20);
        ExpressionPanel row = (InputPanel) calculator.inputs.get(calculator.lastIndex);
        ExpressionPanel.pendingFlag = true;
        // The new panel is then read back at lastIndex + 1.
        row.addPanelAfter();
        ((InputPanel) calculator.inputs.get(calculator.lastIndex + 1)).expressionField.setText(calculator.parallelExpr);
    }
}
