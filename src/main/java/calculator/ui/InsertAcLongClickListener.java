/*
 * Long press handler that passes the view to insertAC_Long and returns true, so no ordinary click
 * follows.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class InsertAcLongClickListener implements View.OnLongClickListener {
	public final Calculator calculator;

	public InsertAcLongClickListener(Calculator calculator) {
		this.calculator = calculator;
	}

	public boolean onLongClick(View v) {
		calculator.insertAC_Long(v);
		return true;
	}
}
