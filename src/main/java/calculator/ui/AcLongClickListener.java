/*
 * Passes a long press on its view to the calculator's insertAC_Long handler and reports the press
 * as handled.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class AcLongClickListener implements View.OnLongClickListener
{
    public final Calculator calculator;

    public AcLongClickListener(final Calculator calculator) {
        this.calculator = calculator;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        this.calculator.insertAC_Long(view);
        // Returning true consumes the long press, so Android does not also fire a normal click for
        // it.
        return true;
    }
}
