/*
 * Opens the shared text screen with the title "About" and the about text.
 */
package com.syrotec.calculator.scientificrpro;

/**
 * Tells what the app is.
 */
public final class CalcAbout extends CalcText {
    public CalcAbout() {
        super("About", R.string.about_text);
    }
}
