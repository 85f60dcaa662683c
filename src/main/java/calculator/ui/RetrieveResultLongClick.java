/*
 * Brings back the last deleted expression on a long press of a delete button, but only at the
 * position the deletion happened. A new panel is inserted before this row, focus moves to the
 * right index, and the saved text is written there and focused. Afterwards deletedExpression is
 * set to the marker "retrieved", so one deletion can be restored only once.
 */
package calculator.ui;

import android.view.View;
import android.widget.Toast;

import com.syrotec.calculator.scientificrpro.Calculator;
import com.syrotec.calculator.scientificrpro.R;

/**
 * Long press re-inserts deletedExpression as a new panel at removedIndex.
 */
public class RetrieveResultLongClick implements View.OnLongClickListener {
    public final PanelManager row;
    public final ResizableRowList panels;
    public final Calculator calculator;

    public RetrieveResultLongClick(PanelManager row, ResizableRowList panels, Calculator calculator) {
        this.row = row;
        this.panels = panels;
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        // The "retrieved" marker means this deletion was already restored, so the press is
        // swallowed without change.
        if (Calculator.deletedExpression.trim().equals("retrieved")) {
            return true;
        }
        InputPanel panel = (InputPanel) row.deleteButton.getParent().getParent();
        // The panel holding this delete button must be at removedIndex. Any other position only
        // shows a toast naming the delete symbol.
        if (panels.indexOf(panel) != PanelManager.removedIndex) {
            Toast.makeText(calculator, "Must long press " + row.getResources().getString(R.string.delete_cross) + " on the same position as the deleted input/output panel.", Toast.LENGTH_LONG).show();
            return true;
        }
        // A failure to add the panel is printed, and the code then goes on to write into whatever
        // panel is at focusedIndex.
        try {
            row.addPanelBefore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With appendAfter set, the target is the slot just after removedIndex. Otherwise
        // focusedIndex is used as addPanelBefore left it.
        if (PanelManager.appendAfter) {
            ResizableRowList.focusedIndex = PanelManager.removedIndex + 1;
        }
        panels.get(ResizableRowList.focusedIndex).expressionField.setText(Calculator.deletedExpression);
        panels.get(ResizableRowList.focusedIndex).expressionField.requestFocus();
        Calculator.deletedExpression = "retrieved";
        return true;
    }
}
