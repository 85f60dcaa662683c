/*
 * On long press, makes the focused input the active one and has its InputPanel, the input's
 * grandparent view, restore the expression. It then puts the cursor at the start.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class SelectLongClickListener implements View.OnLongClickListener 
{ 
   
    public final Calculator calculator;
    
    public SelectLongClickListener(Calculator calculator)
    {
        this.calculator = calculator;
    }
    
    @Override 
    public boolean onLongClick(View view) { 
        calculator.activeInput = calculator.getFocusedInput();
        InputPanel backPanel = (InputPanel) calculator.activeInput.getParent().getParent();
        backPanel.restoreExpression();
        // The selection is set after the restore, so the cursor lands at the start of the restored
        // text.
        backPanel.expressionField.setSelection(0);
        return true;
    }
}
