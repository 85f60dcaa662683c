/*
 * Passes a long press to the calculator's insertAC_Long handler and returns true, so Android
 * treats the press as consumed.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class LpLongClickListener implements View.OnLongClickListener
{
    public final Calculator calculator;

    public LpLongClickListener(final Calculator calculator) {
        this.calculator = calculator;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        this.calculator.insertAC_Long(view);
        return true;
    }
}
