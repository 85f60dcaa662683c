/*
 * Activity base that shows a fixed title and one string resource in the calc_text layout.
 * Subclasses supply both through the constructor. onCreate then inflates the layout, installs its
 * toolbar as the action bar with an up arrow, sets title and subtitle, hides the layout's tgRadDeg
 * view and fills the text view.
 */
package com.syrotec.calculator.scientificrpro;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows one scrolling text under the shared toolbar. CalcInstruction, CalcLongPresses and
 * CalcAbout each give its title and text.
 */
public abstract class CalcText extends AppCompatActivity {
    private final String title;
    private final int textId;

    /**
     * Package-private, so only classes in this package can supply a title and text; Android builds
     * the subclasses through their public no-argument constructors.
     */
    CalcText(String title, int textId) {
        this.title = title;
        this.textId = textId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.calc_text);
        Toolbar toolbar = findViewById(R.id.tbToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The activity's title: a title set on the toolbar itself is replaced by it after onCreate.
        setTitle(title);
        toolbar.setSubtitle(Calculator.appName);
        // GONE also frees the toggle's space in the toolbar.
        findViewById(R.id.tgRadDeg).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvText)).setText(textId);
    }
}
