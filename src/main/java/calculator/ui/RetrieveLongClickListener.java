package calculator.ui;

import android.view.View;
import android.widget.Toast;

import com.syrotec.calculator.scientificrpro.Calculator;
import com.syrotec.calculator.scientificrpro.R;

public class RetrieveLongClickListener implements View.OnLongClickListener
{
    public final PanelManager panelManager;
    public final PanelAdapter panelList;
    public final Calculator calculator;

    public RetrieveLongClickListener(final PanelManager panelManager, final PanelAdapter panelList, final Calculator calculator) {
        this.panelManager = panelManager;
        this.panelList = panelList;
        this.calculator = calculator;
    }
    
    @Override
    public boolean onLongClick(final View view) {
        // "retrieved" marks the deleted panel as already restored, so later long presses do
        // nothing.
        if (Calculator.calcLabel.trim().equals("retrieved")) {
            return true;
        }
        final InputPanel inputPanel = (InputPanel)this.panelManager.closeButton.getParent().getParent();
        // Restore only from the panel now at the removed index; Toast duration 1 is LENGTH_LONG.
        if (this.panelList.indexOf(inputPanel) != PanelManager.removedIndex) {
            Toast.makeText(calculator, "Must long press " + this.panelManager.getResources().getString(R.string.delete_cross) + " on the same position as the deleted input/output panel.", 1).show();
            return true;
        }
        // A failed insert is only logged; the copy below still targets focusedIndex.
        try {
            panelManager.addPanelBefore();
        }
        catch (Exception x) {
            x.printStackTrace();
        }
        // With appendAfter the target is the next slot: removed index 2 gives focus 3.
        if (PanelManager.appendAfter) {
            PanelAdapter.focusedIndex = PanelManager.removedIndex + 1;
        }
            ((InputPanel) this.panelList.get(PanelAdapter.focusedIndex)).pendingText = Calculator.pendingText;
            ((InputPanel) this.panelList.get(PanelAdapter.focusedIndex)).isEdited = Calculator.isEdited;
            ((InputPanel) this.panelList.get(PanelAdapter.focusedIndex)).lastText = Calculator.lastText;
        ((InputPanel) this.panelList.get(PanelAdapter.focusedIndex)).expressionField.setText(Calculator.calcLabel);
        ((InputPanel) this.panelList.get(PanelAdapter.focusedIndex)).expressionField.requestFocus();
        Calculator.calcLabel = "retrieved";
        return true;
    }
}
