/*
 * Long-click listener that inserts the text x through the calculator's insertText and returns
 * true, so the long press counts as consumed.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class VariableLongClickListener implements View.OnLongClickListener {
    public final Calculator calculator;

    public VariableLongClickListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View view) {
        calculator.insertText("x");
        return true;
    }
}
