/*
 * Lets the user pick a notation and a number of decimal places from two radio groups, then returns
 * both choices to the calling activity as an Intent result. onCreate restores the checked radio
 * button ids saved in the "setting" preferences, and onStop writes the current ids back. The OK
 * button calls returnSelectedFormat, which reads the labels of the checked buttons and turns them
 * into integers. It then sets RESULT_OK with the "notation" and "decimalPlaces" extras and
 * finishes the activity.
 */
package com.syrotec.calculator.scientificrpro

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import java.util.Locale

class NumberFormatUI: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.number_format)
        val rbgNotation: RadioGroup = findViewById(R.id.rbgNotation)
        val rbgDecimalPlaces: RadioGroup = findViewById(R.id.rbgDecimalPlaces)
        val toolbar: Toolbar = findViewById(R.id.tbToolbar)
        toolbar.title = "Number Format"
        toolbar.subtitle = Calculator.appName
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Hides the tgRadDeg view, which this screen never reads.
        findViewById<View>(R.id.tgRadDeg).visibility = View.GONE
        val sharedPreference = getSharedPreferences("setting", MODE_PRIVATE)
        // When nothing has been saved yet, the default notation button and rbDp4 are checked.
        val idNotation = sharedPreference.getInt("idCheckedNotation", R.id.rbDefaultNotation)
        val idDecimalPlaces = sharedPreference.getInt("idCheckedDecimalPlaces", R.id.rbDp4)
        rbgNotation.check(idNotation)
        rbgDecimalPlaces.check(idDecimalPlaces)
        val btOK: View = findViewById(R.id.btOK)
        btOK.setOnClickListener{returnSelectedFormat(this)}
    }

    /**
     * This runs on every stop, including after OK finishes the activity, so the saved ids reflect
     * the last selection whether or not OK was pressed.
     */
    override fun onStop() {
        super.onStop()
        val rbgNotation: RadioGroup = findViewById(R.id.rbgNotation)
        val idNotation = rbgNotation.checkedRadioButtonId
        val rbgDecimalPlaces: RadioGroup = findViewById(R.id.rbgDecimalPlaces)
        val idDecimalPlaces = rbgDecimalPlaces.checkedRadioButtonId
        val sharedPreference = getSharedPreferences("setting", MODE_PRIVATE)
        val editor = sharedPreference.edit()
        editor.putInt("idCheckedNotation", idNotation)
        editor.putInt("idCheckedDecimalPlaces", idDecimalPlaces)
        editor.apply()
    }

    companion object {
        @JvmStatic
        fun returnSelectedFormat(numberFormatUI: NumberFormatUI) {

            var notation: Int
            var decimalPlaces: Int
            val rbgNotation: RadioGroup = numberFormatUI.findViewById(R.id.rbgNotation)
            val idNotation = rbgNotation.checkedRadioButtonId
            val rbgDecimalPlaces: RadioGroup = numberFormatUI.findViewById(R.id.rbgDecimalPlaces)
            val idDecimal = rbgDecimalPlaces.checkedRadioButtonId
            val rbNotation: AppCompatRadioButton = numberFormatUI.findViewById(idNotation)
            var label = rbNotation.text.toString()
            var iStart = 0
            // The loop below trims every character at or below ' ' from both ends. It first
            // advances iStart, then walks iEnd back, and stops at the first character above ' '.
            // For example, " 4 " ends with iStart 1 and iEnd 1, giving "4"; an all-blank label
            // leaves iStart past iEnd and gives an empty string.
            var iEnd = label.length - 1
            var seekingStart = true
            // trim whitespace from both ends
            while (iStart <= iEnd) {
                val cChar = label[if (seekingStart) iStart else iEnd]
                if (seekingStart) {
                    if (cChar > ' ') seekingStart = false else iStart++
                } else {
                    if (cChar > ' ') break else iEnd--
                }
            }
            label = label.subSequence(iStart, iEnd + 1).toString()
            // Matching is a case-insensitive substring test, tried in the order "fix", "sci",
            // "engi". A label containing none of them maps to 0.
            notation = if (label.lowercase(Locale.US).contains("fix")) {
                1
            } else if (label.lowercase(Locale.US).contains("sci")) {
                2
            } else {
                if (label.lowercase(Locale.US).contains("engi")) {
                    3
                } else {
                    0
                }
            }
            val rbDecimalPlaces: AppCompatRadioButton = numberFormatUI.findViewById(idDecimal)
            label = rbDecimalPlaces.text.toString()
            iStart = 0
            iEnd = label.length - 1
            seekingStart = true
            // trim whitespace from both ends
            while (iStart <= iEnd) {
                val cChar = label[if (seekingStart) iStart else iEnd]
                if (seekingStart) {
                    if (cChar > ' ') seekingStart = false else iStart++
                } else {
                    if (cChar > ' ') break else iEnd--
                }
            }
            label = label.subSequence(iStart, iEnd + 1).toString()
            // After trimming, the label must be a plain integer, so "4" gives 4; any other text
            // makes parseInt throw NumberFormatException.
            decimalPlaces = Integer.parseInt(label)
            val bundle = Bundle()
            bundle.putInt("notation", notation)
            bundle.putInt("decimalPlaces", decimalPlaces)
            val intent = Intent()
            intent.putExtras(bundle)
            // The result is set before finish so that the caller receives this intent's extras.
            numberFormatUI.setResult(RESULT_OK, intent)
            numberFormatUI.finish()
        }
    }
}
