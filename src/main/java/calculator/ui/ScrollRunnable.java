package calculator.ui;

import android.widget.ScrollView;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ScrollRunnable implements Runnable
{
    public final PanelAdapter panelAdapter;

    @Override
    public void run() {
        final ScrollView scrollWindow = this.panelAdapter.calculator.scrollWindow;
        final float offset = Calculator.density * 10.0f;
        // Adding 0.5 before the int cast rounds to nearest: density 2.75 gives 27.5, scrolling 28
        // pixels.
        scrollWindow.scrollBy(0, (int)(offset + 0.5));
    }
    public ScrollRunnable(final PanelAdapter panelAdapter) { this.panelAdapter = panelAdapter; }
}
