/*
 * Long-click listener that hands the pressed view to the calculator's insertAC_Long and returns
 * true, so the long press counts as consumed.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class AcLongClickListener7 implements View.OnLongClickListener {
    public final Calculator calculator;

    public AcLongClickListener7(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View view) {
        calculator.insertAC_Long(view);
        return true;
    }
}
