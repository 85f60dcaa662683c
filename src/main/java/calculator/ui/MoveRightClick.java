/*
 * Forwards each tap, with the tapped view, to the Calculator's moveRight method and keeps no
 * state.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class MoveRightClick implements View.OnClickListener {
    public final Calculator calculator;

    public MoveRightClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.moveRight(v);
    }
}
