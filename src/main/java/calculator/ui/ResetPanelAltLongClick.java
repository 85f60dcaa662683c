/*
 * Calls replaceAnsInField on the single row bound at construction for each long press, then
 * returns true so the press is consumed.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ResetPanelAltLongClick implements View.OnLongClickListener {
    public final PanelManager row;
    public final Calculator calculator;

    public ResetPanelAltLongClick(PanelManager row, Calculator calculator) {
        this.row = row;
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        row.replaceAnsInField();
        return true;
    }
}
