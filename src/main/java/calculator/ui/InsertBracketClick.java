/*
 * Passes the tapped view to insertAC_LP for insertion. Only while the Calculator's isFullView flag
 * is set does it then call showNumPad.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class InsertBracketClick implements View.OnClickListener {
    public final Calculator calculator;

    public InsertBracketClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.insertAC_LP(v);
        if (calculator.isFullView) {
            Calculator.showNumPad(calculator);
        }
    }
}
