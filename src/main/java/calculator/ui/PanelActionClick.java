/*
 * Hands the row bound at construction to the static PanelManager.deletePanel on each tap.
 */
package calculator.ui;

import android.view.View;

public class PanelActionClick implements View.OnClickListener {
    public final PanelManager row;

    public PanelActionClick(PanelManager row) {
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        PanelManager.deletePanel(row);
    }
}
