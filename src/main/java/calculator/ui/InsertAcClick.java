/*
 * Forwards each tap, with the tapped view, to the Calculator's insertAC method and keeps no state.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class InsertAcClick implements View.OnClickListener {
    public final Calculator calculator;

    public InsertAcClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.insertAC(v);
    }
}
