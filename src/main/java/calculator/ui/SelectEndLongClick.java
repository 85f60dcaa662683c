/*
 * Moves the cursor of the focused panel's expression field to the end on a long press, then
 * consumes the press.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class SelectEndLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public SelectEndLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        calculator.activeInput = calculator.getFocusedInput();
        PanelManager panel = (InputPanel) calculator.activeInput.getParent().getParent();
        // getExpr's length is used as the end position, so it must match the field's text length
        // for setSelection to accept it.
        panel.expressionField.setSelection(panel.getExpr().length());
        return true;
    }
}
