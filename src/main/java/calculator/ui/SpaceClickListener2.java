/*
 * Click listener that ignores the clicked view and inserts a single space character through the
 * calculator's insertText.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class SpaceClickListener2 implements View.OnClickListener {
    public final Calculator calculator;

    public SpaceClickListener2(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View view) {
        calculator.insertText(" ");
    }
}
