/*
 * On long press, makes the focused input the calculator's active input and inserts "E()" through
 * its InputPanel, which is the input's grandparent view; the press is consumed.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class EditLongClickListener implements View.OnLongClickListener
{

    public final Calculator calculator;
    
    public EditLongClickListener(Calculator calculator) {
        this.calculator = calculator;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        this.calculator.activeInput = this.calculator.getFocusedInput();
        ((InputPanel)this.calculator.activeInput.getParent().getParent()).insertText("E()");
        return true;
    }
}
