/*
 * Click listener that ignores the clicked view and asks its input slot to plot.
 */
package calculator.ui;

import android.view.View;

public class ExpressionClickListener implements View.OnClickListener {
    public final InputPanel slot;

    public ExpressionClickListener(InputPanel slot) {
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        slot.plot();
    }
}
