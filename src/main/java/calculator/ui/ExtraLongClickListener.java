/*
 * Long press handler that runs Calculator.calculateParallelImpedance for its calculator and
 * returns true, so the press is consumed.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ExtraLongClickListener implements View.OnLongClickListener {
	public final Calculator calculator;

	public ExtraLongClickListener(Calculator calculator) {
		this.calculator = calculator;
	}

	public boolean onLongClick(View v) {
		Calculator.calculateParallelImpedance(calculator);
		return true;
	}
}
