/*
 * Touch handler for a slot's expression field that, once a finger lifts, makes that slot the
 * focused input and tidies the screen around it. Every event first goes to the view's own touch
 * handling, and any event other than ACTION_UP stops there. On release it records focus in
 * ResizableRowList and the calculator, and marks SwipeScrollView released. It then slides away the
 * insert menu if it is shown. In portrait it also re-shows hidden results and schedules
 * ScrollPanelIntoView. Finally it trims and evaluates the slot.
 */
package calculator.ui;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.syrotec.calculator.scientificrpro.R;

public class ResultTouchListener implements View.OnTouchListener {
    public final InputPanel slot;

    public ResultTouchListener(InputPanel slot) {
        this.slot = slot;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Called explicitly so the field keeps its own touch behaviour even though this listener
        // always returns true.
        view.onTouchEvent(event);
        // Below Lollipop the view is cast to AppCompatEditText, so on those versions this listener
        // must only be attached to such fields.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ResizableRowList.applySoftInputMode((AppCompatEditText) view);
        }

        if ((event.getAction() &MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP) {
            return true;
        }

        LinearLayout vpPager = slot.calculator.findViewById(R.id.vpPager);
        LinearLayout insertImpd = slot.calculator.findViewById(R.id.pInsertImpd);
        LinearLayout clear = slot.calculator.findViewById(R.id.pClear);
        LinearLayout clearAndInsert = slot.calculator.findViewById(R.id.pClear_pInsertImpd);

        ResizableRowList.focusedIndex = slot.index;
        slot.calculator.activeInput = slot.expressionField;
        SwipeScrollView.released = true;

        // Read before any visibility change below, then used as the slide distances for the two
        // animations.
        int clearAndInsertWidth = clearAndInsert.getWidth();
        int pagerWidth = vpPager.getWidth();


        slot.expressionField.setError(null);
        slot.setExpressionType(slot.getExpr());

        /* If inserted impd menu is being displayed, bring it back to its original position, hidden beyond RHS edge of screen */
        if (insertImpd.getVisibility() == View.VISIBLE) {
            TextView calculatedValues = slot.calculator.findViewById(R.id.tvCalculatedValues);

            TranslateAnimation slide = SwipeScrollView.slideOutAnimation(pagerWidth, 750);
            calculatedValues.startAnimation(slide);
            slide = SwipeScrollView.slideInAnimation(clearAndInsertWidth, 750);
            clearAndInsert.startAnimation(slide);
            calculatedValues.setVisibility(View.GONE);
            insertImpd.setVisibility(View.GONE);
            clear.setVisibility(View.VISIBLE);
            vpPager.setVisibility(View.VISIBLE);
        }

        if (!slot.calculator.isLandscape) {
            if (SwipeScrollView.swipeEnabled && SwipeScrollView.resultsHidden) {
                slot.calculator.scrollView.showResults();
            }

            //Post callback on a handler after a delay, to ensure that the intermediate updates in the view tree are layed out
            new android.os.Handler().postDelayed(
                    new ScrollPanelIntoView(slot),
                    1500);
        }
        InputPanel.trimDisplay(slot);
        slot.evaluate();
        return true;
    }
}
