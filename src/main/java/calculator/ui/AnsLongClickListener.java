package calculator.ui;

import android.view.View;
import android.widget.Toast;

import com.syrotec.calculator.scientificrpro.R;

/** Long click on "Ans": stores the current result of this slot as its Ans value */
public class AnsLongClickListener implements View.OnLongClickListener {
    public final InputPanel slot;

    public AnsLongClickListener(InputPanel slot) {
        this.slot = slot;
    }

    @Override
    public boolean onLongClick(View view) {
        PanelManager.vibrate(slot.vibrateDuration);
        CharSequence label = slot.ansButton.getText();

        if (label.toString().trim().equals("Ans")) {
            //extract RHS of expression as number to save to memory location
            String expression = slot.expressionField.getText() + "";

            // Any existing Ans in the editor is substituted before the type is checked.
            expression = slot.replaceAns(expression);
            expression = MathUtil.wrapOperand(expression);

            //don't accept functions, parametrics, lists of data or points as Ans
            switch (slot.computeExpressionType(expression)) {
                case 1:
                    Toast.makeText(slot.calculator, "\"Ans\" cannot be used for Functions.", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(slot.calculator, "\"Ans\" cannot be used for Parametric equations.", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(slot.calculator, "\"Ans\" cannot be used for list of data.", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(slot.calculator, "\"Ans\" cannot be used for Points.", Toast.LENGTH_SHORT).show();
                    break;


                //following must be last case to compute a new expression
                default:
                    Toast.makeText(slot.calculator, slot.rawResult, Toast.LENGTH_SHORT).show();

                    //replace any instances of "Ans" in expression stored with last expression
                    slot.ansExpression = MathUtil.replaceAll(expression, "Ans", slot.ansExpression);
                    //store resulting expression into variable ansValue
                    slot.ansValue = MathUtil.localizeDecimal(slot.rawResult);
                    // The editor is left holding just the Ans label once the value is stored.
                    slot.expressionField.setText(R.string.ans);
                    Toast.makeText(slot.calculator, "New Ans = " + slot.ansValue + "\nExpression  = " + slot.ansExpression, Toast.LENGTH_SHORT).show();
            }
        } else if (label.toString().trim().contains("?")) {
            // When the button shows "?", a long press inserts the Ans value instead of storing
            // one.
            slot.insertAns();
        }
        return true;
    }
}
