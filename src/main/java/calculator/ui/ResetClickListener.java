package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class ResetClickListener implements View.OnClickListener
{
    public final PanelManager panelManager;
    public final Calculator calculator;

    public ResetClickListener(final PanelManager panelManager, final Calculator calculator) {
        this.panelManager = panelManager;
        this.calculator = calculator;
    }
    
    @Override
    public void onClick(final View view) {
        // Vibrates for 20 ms before deletePanel runs, then deletes this listener's panel
        // through the static helper.
        this.calculator.vibrateFor(20);
        PanelManager.deletePanel(this.panelManager);
    }
}
