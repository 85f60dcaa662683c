package calculator.ui;

import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.syrotec.calculator.scientificrpro.Calculator;

import java.util.ArrayList;

/**
 * Long press toggles inputsHidden. Hiding saves each field into hiddenExpressions and blanks it, and the
 * next press writes the saved text back.
 */
public class MemoryToggleLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public MemoryToggleLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        Editable exprText;
        if (Calculator.inputsHidden) {
            // Restore the saved expressions into the input panels
            int min = Math.min(ResizableRowList.rowCount, calculator.hiddenExpressions.size());
            // Only rows present both now and in hiddenExpressions are restored. For example, 5 rows and 3
            // saved entries restore the first 3.
            for (int n = 0; n < min; n++) {
                exprText = calculator.panels.get(n).expressionField.getText();
                if (exprText != null) {
                    exprText.clear();
                }
                if (exprText != null) {
                    exprText.append(calculator.hiddenExpressions.get(n));
                }
            }
            Calculator.inputsHidden = !Calculator.inputsHidden;
        } else {
            // Save the current expressions, then clear inputs and results
            calculator.hiddenExpressions = new ArrayList<>();
            for (int n = 0; n < ResizableRowList.rowCount; n++) {
                exprText = calculator.panels.get(n).expressionField.getText();
                TextView resultView = calculator.panels.get(n).resultView;
                // Null text is skipped, so hiddenExpressions can be shorter than rowCount and later entries
                // land in earlier rows on restore.
                if (exprText != null) {
                    calculator.hiddenExpressions.add(exprText.toString());
                }
                if (exprText != null) {
                    exprText.clear();
                }
                resultView.setText("");
                if (exprText != null) {
                    exprText.append("");
                }
            }
            Calculator.inputsHidden = !Calculator.inputsHidden;
        }
        return true;
    }
}
