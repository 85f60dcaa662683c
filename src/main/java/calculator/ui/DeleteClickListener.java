/*
 * Forwards each click to the calculator's deleteLeft and passes the clicked view along; the
 * calculator is fixed at construction.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class DeleteClickListener implements View.OnClickListener {
    public final Calculator calculator;

    public DeleteClickListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.deleteLeft(v);
    }
}
