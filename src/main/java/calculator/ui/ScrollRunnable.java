/*
 * Scrolls the calculator's scroll view down by ten times Calculator.screenDensity pixels.
 */
package calculator.ui;

import android.widget.ScrollView;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ScrollRunnable implements Runnable
{
    public final ResizableRowList panelAdapter;

    @Override
    public void run() {
        final ScrollView scrollWindow = this.panelAdapter.calculator.scrollView;
        final float offset = Calculator.screenDensity * 10.0f;
        // Adding 0.5 before truncating rounds to the nearest pixel; at density 2.625 the offset
        // 26.25 becomes 26.
        scrollWindow.scrollBy(0, (int)(offset + 0.5));
    }
    public ScrollRunnable(final ResizableRowList panelAdapter) { this.panelAdapter = panelAdapter; }
}
