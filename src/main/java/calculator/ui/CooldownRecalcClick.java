/*
 * Adds a panel after the bound row on each tap, with a vibration through the static PanelManager
 * helper. The row's insertButton is disabled for 500 ms, and a posted Runnable then turns it back
 * on.
 */
package calculator.ui;

import android.os.Handler;
import android.view.View;

import com.syrotec.calculator.scientificrpro.Calculator;

public class CooldownRecalcClick implements View.OnClickListener {
    public final PanelManager row;
    public final Calculator calculator;

    public CooldownRecalcClick(PanelManager row, Calculator calculator) {
        this.row = row;
        this.calculator = calculator;
    }

    @Override
    public void onClick(View v) {
        PanelManager.vibrate(20);
        PanelManager.pendingFlag = true;
        // A failure while adding is only printed, and the re-enable is posted regardless.
        try {
            row.addPanelAfter();
            row.insertButton.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-enable the button after a short delay to block repeated taps
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                row.insertButton.setEnabled(true);
            }
        }, 500);
    }
}
