/*
 * Pastes the Calculator's storedExpression into the focused panel on a long press, or shows a long
 * toast when nothing is stored.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

/**
 * Pastes storedExpression into the focused panel.
 */
public class PasteStoredLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public PasteStoredLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        // The stored text must not be null; an empty string means nothing was stored.
        if (calculator.storedExpression.equals("")) {
            calculator.showLongToast("No expression was stored");
        } else {
            // The focused input is saved as activeInput before its grandparent is cast to
            // InputPanel to receive the text.
            calculator.activeInput = calculator.getFocusedInput();
            ((InputPanel) calculator.activeInput.getParent().getParent()).insertText(calculator.storedExpression);
        }
        return true;
    }
}
