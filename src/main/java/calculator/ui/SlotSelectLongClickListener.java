package calculator.ui;

import android.view.View;

public class SlotSelectLongClickListener implements View.OnLongClickListener {
    public final InputPanel slot;

    public SlotSelectLongClickListener(InputPanel slot) {
        this.slot = slot;
    }

    @Override
    public boolean onLongClick(View view) {
        PanelManager.vibrate(20);

        InputPanel current = slot.panels.get(ResizableRowList.focusedIndex);
        // State is copied from the focused panel before the focus check below.
        slot.copyState(current);

        if ((ResizableRowList.focusedIndex) != (slot.panels.indexOf(slot))) {		//don't reset value if this slot is slot in focus

            // The focus moves here first, then the editor is refilled with this slot's last value.
            ResizableRowList.focusedIndex = (slot.panels.indexOf(slot) );
            slot.insertText(slot.tempSuffix);                                //set this editable with tempSuffix of this slot
            slot.expressionField.requestFocus();
        }
        return true;
    }
}
