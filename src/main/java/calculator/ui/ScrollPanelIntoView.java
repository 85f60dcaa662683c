/*
 * Posted as a Runnable to scroll the calculator's scroll view down when the row's result view is
 * wholly out of sight. The scroll amount is the result view's height plus 12 dp.
 */
package calculator.ui;

import android.graphics.Rect;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ScrollPanelIntoView implements Runnable {
    public final PanelManager row;

    public ScrollPanelIntoView(PanelManager row) {
        this.row = row;
    }

    @Override
    public void run() {
        Rect rect = new Rect();
        row.calculator.scrollView.getHitRect(rect);
        // getLocalVisibleRect overwrites rect and returns false only when no part of the result
        // view is visible.
        if (!row.resultView.getLocalVisibleRect(rect)) {
            int y = row.resultView.getHeight();
            // Compound assignment truncates the float sum back to int. For example, a height of
            // 100 px at density 2 gives 100 + 24.0 = 124 px.
            y += 12.0f * Calculator.screenDensity;
            row.calculator.scrollView.scrollBy(0, y);
        }
    }
}
