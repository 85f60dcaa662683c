/*
 * Passes each tap's view to the Calculator's insertAC_LP and, unlike the other insert listeners,
 * never calls showNumPad.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class LeftParenClick implements View.OnClickListener {
    public final Calculator calculator;

    public LeftParenClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.insertAC_LP(v);
    }
}
