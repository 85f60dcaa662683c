/*
 * Lists kinds of quantity for unit conversion. Each child of the units panel gets a
 * UnitConversionClickListener. showUnitConversions opens UnitConversions with the tapped view's
 * text as the "quantity" extra. Any result that comes back with data is passed on unchanged to
 * this screen's caller as RESULT_OK, and this screen then closes.
 */
package com.syrotec.calculator.scientificrpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import calculator.ui.UnitConversionClickListener;

public final class Quantities extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quantity);
        Toolbar toolbar = findViewById(R.id.tbToolbar);
        toolbar.setTitle("Quantities - Converter");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setSubtitle(Calculator.appName);
        // The radian/degree toggle is hidden on this screen.
        findViewById(R.id.tgRadDeg).setVisibility(View.GONE);
        LinearLayout units = findViewById(R.id.pUnits);
        for (int i = 0; i < units.getChildCount(); i++) {
            units.getChildAt(i).setOnClickListener(new UnitConversionClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returning without an intent keeps this screen open. With an intent, the incoming result
        // code is replaced by RESULT_OK.
        if (intent != null) {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public final void showUnitConversions(View view) {
        Intent intent = new Intent(this, UnitConversions.class);
        // The tapped view must be a TextView, because its label becomes the quantity passed on.
        intent.putExtra("quantity", ((TextView) view).getText().toString());
        startActivityForResult(intent, 1);
    }
}
