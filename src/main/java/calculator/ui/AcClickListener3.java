/*
 * Click listener that forwards every click, with its view, to the calculator's insertAC method.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class AcClickListener3 implements View.OnClickListener {
    public final Calculator calculator;

    public AcClickListener3(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.insertAC(view);
    }
}
