/*
 * Click listener that forwards each click's view to the calculator's store method, with the
 * calculator supplied at construction.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class StoreClickListener implements View.OnClickListener {
    public final Calculator calculator;

    public StoreClickListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.store(view);
    }
}
