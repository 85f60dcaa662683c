/*
 * Click handler that passes the tapped view to the held Quantities object's showUnitConversions
 * method.
 */
package calculator.ui;

import android.view.View;

import com.syrotec.calculator.scientificrpro.Quantities;

public final class UnitConversionClickListener implements View.OnClickListener {
	public final Quantities quantities;

	public UnitConversionClickListener(Quantities quantities) {
		this.quantities = quantities;
	}

	public final void onClick(View v) {
		quantities.showUnitConversions(v);
	}
}
