/*
 * Adds a new panel after the bound row on each tap, with a short vibration first. The row's
 * addButton is disabled during a 500 ms cooldown and then re-enabled by a posted Runnable.
 */
package calculator.ui;

import android.os.Handler;
import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class CooldownEvaluateClick implements View.OnClickListener {
    public final PanelManager row;
    public final Calculator calculator;

    public CooldownEvaluateClick(PanelManager row, Calculator calculator) {
        this.row = row;
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        calculator.vibrateFor(20);
        PanelManager.pendingFlag = true;
        // Any exception from adding the panel is swallowed silently, but the re-enable below is
        // still scheduled either way.
        try {
            row.addPanelAfter();
            row.addButton.setEnabled(false);
        } catch (Exception e) {
        }
        // Re-enable the button after a short delay to block repeated taps
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                row.addButton.setEnabled(true);
            }
        }, 500);
    }
}
