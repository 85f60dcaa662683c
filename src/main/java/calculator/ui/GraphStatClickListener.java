/*
 * Click listener that forwards each click's view to showGraphStat on the calculator given to its
 * constructor.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class GraphStatClickListener implements View.OnClickListener {
    public final Calculator calculator;

    public GraphStatClickListener(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.showGraphStat(view);
    }
}
