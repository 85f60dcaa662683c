/*
 * Calls the Calculator's evaluateExpression on a long press and returns true, so the press is
 * consumed and no click follows.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ShowEvaluateLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public ShowEvaluateLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        calculator.evaluateExpression();
        return true;
    }
}
