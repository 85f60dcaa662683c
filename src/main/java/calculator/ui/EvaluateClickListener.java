/*
 * Handles clicks on an input slot's Ans button: it vibrates for the slot's vibrateDuration, then
 * chooses by the trimmed label. The label Ans inserts the stored Ans value, or shows a hint toast
 * when none is stored. A label containing ? evaluates the slot and then shows its error text in
 * the error colour.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class EvaluateClickListener implements View.OnClickListener {
    public final InputPanel slot;

    public EvaluateClickListener(InputPanel slot) {
        this.slot = slot;
    }

    @Override
    public void onClick(View view) {
        PanelManager.vibrate(slot.vibrateDuration);
        CharSequence label = slot.ansButton.getText();

        if (label.toString().trim().equals("Ans")) {
            // check that there is a value or expression stored into this. If not, popup toast
            if (slot.ansValue.equals("")) {
                slot.showToast("No value previously assigned to this \"Ans\". LONG press \"Ans\" to assign the current result to it.");
            } else {
                slot.insertAns();
            }
        }

        else if (label.toString().trim().contains("?")) {
            slot.evaluate(); //evaluate variable string expression
            slot.resultView.setTextColor(slot.errorColor);
            slot.resultView.setText(slot.errorText);
            // Overwrites the plain text set just above with Calculator.toHtml's form of the same
            // error text.
            slot.resultView.setText(Calculator.toHtml(slot.errorText));
        }
    }
}
