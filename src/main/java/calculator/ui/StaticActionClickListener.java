/*
 * Click handler that calls the static Calculator.showFunctions with its calculator; the clicked
 * view is not used.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class StaticActionClickListener implements View.OnClickListener {
	public final Calculator calculator;

	public StaticActionClickListener(Calculator calculator) {
		this.calculator = calculator;
	}

	public void onClick(View v) {
		Calculator.showFunctions(calculator);
	}
}
