/*
 * Restores the most recently deleted input/output panel when its delete button is long-pressed.
 * The saved expression, answer value, answer expression and raw result live in Calculator's static
 * fields. The listener adds a panel through PanelManager.addPanelBefore and copies those values
 * into the panel at ResizableRowList.focusedIndex.
 */
package calculator.ui;

import android.view.View;
import android.widget.Toast;

import com.syrotec.calculator.scientificrpro.Calculator;
import com.syrotec.calculator.scientificrpro.R;

public class RetrieveLongClickListener implements View.OnLongClickListener
{
    public final PanelManager panelManager;
    public final ResizableRowList panelList;
    public final Calculator calculator;

    public RetrieveLongClickListener(final PanelManager panelManager, final ResizableRowList panelList, final Calculator calculator) {
        this.panelManager = panelManager;
        this.panelList = panelList;
        this.calculator = calculator;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        // The sentinel "retrieved" means the deletion was already restored, so a repeat long press
        // does nothing.
        if (Calculator.deletedExpression.trim().equals("retrieved")) {
            return true;
        }
        // The close button's grandparent view is the InputPanel that this manager controls.
        final InputPanel inputPanel = (InputPanel)this.panelManager.closeButton.getParent().getParent();
        // Restore only from the panel now at the removed index.
        if (this.panelList.indexOf(inputPanel) != PanelManager.removedIndex) {
            Toast.makeText(calculator, "Must long press " + this.panelManager.getResources().getString(R.string.delete_cross) + " on the same position as the deleted input/output panel.", Toast.LENGTH_LONG).show();
            return true;
        }
        try {
            // An exception here is only printed, and the copying below still runs.
            panelManager.addPanelBefore();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // With appendAfter set, focus moves to the slot after the removed index, and the restored
        // values go there.
        if (PanelManager.appendAfter) {
            ResizableRowList.focusedIndex = PanelManager.removedIndex + 1;
        }
            this.panelList.get(ResizableRowList.focusedIndex).ansValue = Calculator.deletedAnsValue;
            this.panelList.get(ResizableRowList.focusedIndex).ansExpression = Calculator.deletedAnsExpression;
            this.panelList.get(ResizableRowList.focusedIndex).rawResult = Calculator.deletedRawResult;
        this.panelList.get(ResizableRowList.focusedIndex).expressionField.setText(Calculator.deletedExpression);
        this.panelList.get(ResizableRowList.focusedIndex).expressionField.requestFocus();
        // The sentinel blocks another restore for as long as deletedExpression holds it.
        Calculator.deletedExpression = "retrieved";
        return true;
    }
}
