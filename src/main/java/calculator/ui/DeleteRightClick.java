/*
 * Forwards each tap, with its view, to the Calculator's deleteRight method and holds no state of
 * its own.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class DeleteRightClick implements View.OnClickListener {
    public final Calculator calculator;

    public DeleteRightClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.deleteRight(v);
    }
}
