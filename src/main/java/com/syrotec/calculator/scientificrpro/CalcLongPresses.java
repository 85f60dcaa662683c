/*
 * Opens the shared text screen with the title "Long presses" and its text.
 */
package com.syrotec.calculator.scientificrpro;

/**
 * Lists what a long press on each key does.
 */
public final class CalcLongPresses extends CalcText {
    public CalcLongPresses() {
        super("Long presses", R.string.long_presses_text);
    }
}
