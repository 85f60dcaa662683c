/*
 * Click listener that forwards the clicked view to the calculator's insertAC_LP method and keeps
 * no state of its own.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class LpClickListener2 implements View.OnClickListener {
    public final Calculator calculator;

    public LpClickListener2(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.insertAC_LP(view);
    }
}
