/*
 * Switches between degree and non-degree angle mode on each tap, then refreshes the angle button.
 * The flag is flipped first so that the focused panel's showAns, called last, runs under the new
 * mode.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ToggleModeClick implements View.OnClickListener {
    public final Calculator calculator;

    public ToggleModeClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.isDegreeMode = !calculator.isDegreeMode;
        calculator.updateAngleModeButton();
        calculator.activeInput = calculator.getFocusedInput();
        ((InputPanel) calculator.activeInput.getParent().getParent()).showAns();
    }
}
