/*
 * Click listener that ignores the clicked view and calls the static Calculator.showNumPad with the
 * calculator it was built with.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class CalcActionClickListener implements View.OnClickListener {

    public final Calculator calculator;

    public CalcActionClickListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        Calculator.showNumPad(calculator);
    }
}
