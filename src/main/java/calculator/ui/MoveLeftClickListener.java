/*
 * Click handler that passes the tapped view straight to the calculator's moveLeft method.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class MoveLeftClickListener implements View.OnClickListener {
	public final Calculator calculator;

	public MoveLeftClickListener(Calculator calculator) {
		this.calculator = calculator;
	}

	public void onClick(View v) {
		calculator.moveLeft(v);
	}
}
