/*
 * Long press handler that inserts "ceil()" into the calculator's input, shows the number pad in
 * full view, and consumes the press.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class CeilLongClickListener implements View.OnLongClickListener {
	public final Calculator calculator;

	public CeilLongClickListener(Calculator calculator) {
		this.calculator = calculator;
	}

	public boolean onLongClick(View v) {
		calculator.insertText("ceil()");
		if (calculator.isFullView)
			Calculator.showNumPad(calculator);
		return true;
	}
}
