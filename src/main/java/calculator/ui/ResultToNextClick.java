package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

/**
 * Copies sigmaExpression into a new panel added after the one at sigmaLastIndex.
 */
public class ResultToNextClick implements View.OnClickListener {
    public final Calculator calculator;

    public ResultToNextClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.vibrateFor(20);
        PanelManager row = calculator.panels.get(calculator.sigmaLastIndex);
        PanelManager.pendingFlag = true;
        // The new panel is then read back at sigmaLastIndex + 1.
        row.addPanelAfter();
        calculator.panels.get(calculator.sigmaLastIndex + 1).expressionField.setText(calculator.sigmaExpression);
    }
}
