/*
 * Forwards each tap to the shared Calculator's clear method and passes along the tapped view.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ClearClick implements View.OnClickListener {
    public final Calculator calculator;

    public ClearClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.clear(v);
    }
}
