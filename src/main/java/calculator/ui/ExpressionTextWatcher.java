/*
 * Watches a slot's expression text. Before each change it clears the slot's error text and centres
 * the result view. On a change it re-evaluates, but only while the slot's replaceNext flag is set.
 * Afterwards it clears the field's error marker.
 */
package calculator.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;

public class ExpressionTextWatcher implements TextWatcher {
    public final InputPanel slot;

    public ExpressionTextWatcher(InputPanel slot) {
        this.slot = slot;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        slot.errorText = "";
        slot.resultView.setGravity(Gravity.CENTER);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (!slot.replaceNext) {
            return;
        }

        slot.evaluate();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        slot.expressionField.setError(null);
    }
}
