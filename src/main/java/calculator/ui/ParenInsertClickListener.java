/*
 * Forwards each click to the calculator's insertAC_LP with the clicked view; the calculator is
 * fixed at construction.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ParenInsertClickListener implements View.OnClickListener
{
	public final Calculator calculator;

	public ParenInsertClickListener(Calculator calculator) 
	{
		this.calculator = calculator;
	}
	
	@Override
	public void onClick(View v) {
		  calculator.insertAC_LP(v);
	}
   
}
