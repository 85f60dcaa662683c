/*
 * Opens the shared text screen with the title "Instructions" and the usage text.
 */
package com.syrotec.calculator.scientificrpro;

/**
 * Tells how to use the calculator.
 */
public final class CalcInstruction extends CalcText {
    public CalcInstruction() {
        super("Instructions", R.string.instruction_text);
    }
}
