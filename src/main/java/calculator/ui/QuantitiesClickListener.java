/*
 * Click listener that passes each click's view to showQuantities on the calculator supplied when
 * the listener was constructed.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class QuantitiesClickListener implements View.OnClickListener {

    public final Calculator calculator;

    public QuantitiesClickListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.showQuantities(view);
    }
}
