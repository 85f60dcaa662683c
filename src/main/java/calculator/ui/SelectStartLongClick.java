/*
 * Puts the cursor at position 0 in the focused panel's expression field on a long press. The
 * focused input is first saved as activeInput.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class SelectStartLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public SelectStartLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        calculator.activeInput = calculator.getFocusedInput();
        ((InputPanel) calculator.activeInput.getParent().getParent()).expressionField.setSelection(0);
        return true;
    }
}
