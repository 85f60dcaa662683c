/*
 * Click handler that inserts a single space into the calculator's input through insertText.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class SpaceClickListener implements View.OnClickListener {
	public final Calculator calculator;

	public SpaceClickListener(Calculator calculator) {
		this.calculator = calculator;
	}

	public void onClick(View v) {
		calculator.insertText(" ");
	}
}
