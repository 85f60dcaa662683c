/*
 * Runs the Calculator's evaluateExpression on a long press and returns true, so the press is
 * consumed and not also handled as a click.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class EvaluateLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public EvaluateLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        calculator.evaluateExpression();
        return true;
    }
}
