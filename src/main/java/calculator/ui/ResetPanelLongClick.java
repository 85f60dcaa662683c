/*
 * Runs the bound row's replaceAnsInField on every long press and returns true, so Android treats
 * the press as fully handled.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ResetPanelLongClick implements View.OnLongClickListener {
    public final PanelManager row;
    public final Calculator calculator;

    public ResetPanelLongClick(PanelManager row, Calculator calculator) {
        this.row = row;
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        row.replaceAnsInField();
        return true;
    }
}
