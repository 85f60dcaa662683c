package calculator.ui;

import android.view.View;

public class SlotLongClickListener implements View.OnLongClickListener {
    public final InputPanel slot;

    public SlotLongClickListener(InputPanel slot) {
        this.slot = slot;
    }

    @Override
    public boolean onLongClick(View view) {
        InputPanel current = slot.panels.get(ResizableRowList.focusedIndex);
        // State is copied from the focused panel first, even when this slot is itself the focused
        // one.
        slot.copyState(current);

        if ((ResizableRowList.focusedIndex) != (slot.panels.indexOf(slot))) {		//don't reset value if this slot is slot in focus
            slot.insertText(slot.tempExpr);	//set this editable with tempExpr of this slot
            slot.ansValue = current.ansValue;		//take over the Ans value of the focused slot
            slot.ansExpression = current.ansExpression;

            // The focused index is updated only after this slot has taken over the expression and
            // Ans value.
            ResizableRowList.focusedIndex = (slot.panels.indexOf(slot));
            slot.expressionField.requestFocus();
        }
        return true;
    }
}
