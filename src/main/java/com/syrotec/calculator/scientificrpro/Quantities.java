package com.syrotec.calculator.scientificrpro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import calculator.ui.UnitConversionClickListener;

/**
 * Lists the quantities. Picking one opens UnitConversions, and its result is passed straight back
 * to this activity's caller.
 */
public final class Quantities extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quantity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbToolbar);
        toolbar.setTitle("Quantities - Converter");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            ActionBar p = getSupportActionBar();
            p.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setSubtitle(Calculator.appName);
        View findViewById = findViewById(R.id.tgRadDeg);
        // 8 is View.GONE.
        findViewById.setVisibility(8);
        findViewById = findViewById(R.id.pUnits);
        LinearLayout linearLayout = (LinearLayout) findViewById;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            // Every child of pUnits gets a listener. showUnitConversions casts its view to
            // TextView, so a child of another type would fail there.
            linearLayout.getChildAt(i).setOnClickListener(new UnitConversionClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Any non-null result, whatever its request or result code, is forwarded as RESULT_OK and
        // closes this screen. A null intent leaves it open.
        if (intent != null) {
            setResult(-1, intent);
            finish();
        }
    }

    public final void showUnitConversions(View view) {
        Intent intent = new Intent(this, UnitConversions.class);
        intent.putExtra("quantity", ((TextView) view).getText().toString());
        startActivityForResult(intent, 1);
    }
}
