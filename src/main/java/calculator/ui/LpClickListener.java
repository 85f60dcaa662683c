/*
 * Passes each click on its view to the calculator's insertAC_LP handler, handing over the clicked
 * view unchanged.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class LpClickListener implements View.OnClickListener
{
    public final Calculator calculator;

    public LpClickListener(final Calculator calculator) {
        this.calculator = calculator;
    }
    
    @Override
    public void onClick(final View view) {
        this.calculator.insertAC_LP(view);
    }
}
