/*
 * Click handler that passes the tapped view straight to the calculator's insertAC method.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class InsertAcClickListener implements View.OnClickListener {
	public final Calculator calculator;

	public InsertAcClickListener(Calculator calculator) {
		this.calculator = calculator;
	}

	public void onClick(View v) {
		calculator.insertAC(v);
	}
}
