package calculator.ui;

import android.view.View;
import android.widget.Toast;

import com.syrotec.calculator.scientificrpro.Calculator;
import com.syrotec.calculator.scientificrpro.R;

/**
 * Long press re-inserts calcLabel as a new panel at removedIndex.
 */
public class RetrieveResultLongClick implements View.OnLongClickListener {
    public final ExpressionPanel row;
    public final PanelAdapter panels;
    public final Calculator calculator;

    public RetrieveResultLongClick(ExpressionPanel row, PanelAdapter panels, Calculator calculator) {
        this.row = row;
        this.panels = panels;
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        // "retrieved" means the label was already restored, so later long presses do nothing.
        if (Calculator.calcLabel.trim().equals("retrieved")) {
            return true;
        }
        InputPanel panel = (InputPanel) row.deleteButton.getParent().getParent();
        int idx = panels.indexOf(panel);
        // Only the panel now at removedIndex may restore the label, and anywhere else a toast
        // explains this.
        if (idx != ExpressionPanel.removedIndex) {
            String note = "Must long press " + row.getResources().getString(R.string.delete_cross) + " on the same position as the deleted input/output panel.";
            Toast.makeText(calculator, note, Toast.LENGTH_LONG).show();
            return true;
        }
        try {
            row.addPanelBefore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With appendAfter set, the target becomes removedIndex + 1.
        if (ExpressionPanel.appendAfter) {
            PanelAdapter.focusedIndex = ExpressionPanel.removedIndex + 1;
        }
        ((InputPanel) panels.get(PanelAdapter.focusedIndex)).expressionField.setText(Calculator.calcLabel);
        ((InputPanel) panels.get(PanelAdapter.focusedIndex)).expressionField.requestFocus();
        Calculator.calcLabel = "retrieved";
        return true;
    }
}
