/*
 * Reads two comma- or semicolon-separated expressions from the focused input panel on a long
 * press. It evaluates them, truncates each to an int n and r, and shows C(n, r) and P(n, r) as
 * styled HTML in that panel's result view. Blank input, an expressionType of 1 or 2, a parse error
 * or a missing second value each end with a short toast instead. Every path returns true, so the
 * press is consumed.
 */
package calculator.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.syrotec.calculator.scientificrpro.Calculator;

import java.util.StringTokenizer;

public class CombinationLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public CombinationLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public boolean onLongClick(View v) {
        calculator.activeInput = calculator.getFocusedInput();
        // The focused input must sit two levels inside an InputPanel, or this cast throws.
        PanelManager panel = (InputPanel) calculator.activeInput.getParent().getParent();
        // Text made only of whitespace counts as empty and is rejected before any parsing.
        if (panel.getExpr().trim().equals("")) {
            Toast.makeText(panel.calculator, "Enter two numbers (or numeric expressions) separated by comma.", Toast.LENGTH_SHORT).show();
            return true;
        } else if (PanelManager.expressionType == 1) {
            Toast.makeText(panel.calculator, "FUNCTION? Enter two numbers (or numeric expressions) separated by comma.", Toast.LENGTH_SHORT).show();
            return true;
        } else if (PanelManager.expressionType == 2) {
            Toast.makeText(panel.calculator, "Parametric? Enter two numbers (or numeric expressions) separated by comma.", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            String expr = String.valueOf(panel.expressionField.getText());
            // Both ',' and ';' split the values, and only the first two tokens are ever read.
            StringTokenizer tokens = new StringTokenizer(expr, ",;");
            ExpressionEvaluator n;
            try {
                n = new ExpressionEvaluator(tokens.nextToken());
            } catch (ExpressionException e) {
                Toast.makeText(panel.calculator, "n: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return true;
            }
            if (tokens.hasMoreTokens()) {
                ExpressionEvaluator r;
                try {
                    r = new ExpressionEvaluator(tokens.nextToken());
                } catch (ExpressionException e) {
                    Toast.makeText(panel.calculator.getApplicationContext(), "r: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Tidies the shown text. A space goes after the first comma, and if a second comma
                // follows, the tail is pushed three spaces away and the cursor is put at that
                // comma. For example, "5,2,x" becomes "5, 2,   x" with the cursor at 4. Without a
                // second comma, nothing is written back.
                int i = expr.indexOf(",") + 1;
                if (!expr.startsWith(" ", i)) {
                    expr = expr.replaceFirst(",", ", ");
                }
                i = expr.indexOf(",", i);
                if (i > 0) {
                    expr = expr.substring(0, i + 1).trim() + "   " + expr.substring(i + 1).trim();
                    panel.expressionField.setText(expr);
                    panel.expressionField.setSelection(i);
                }
                // Casting the real part truncates toward zero, so 5.9 becomes 5 and any imaginary
                // part is dropped.
                int ni = (int) n.evaluateComplex(n.expression).real;
                int ri = (int) r.evaluateComplex(r.expression).real;
                double nCr = MathUtil.binomial(ni, ri);
                double nPr = 1;
                // P(n, r) is the product of the r integers from n-r+1 to n. For example, n=5 and
                // r=2 give 4*5 = 20. When r is 0 the loop never runs and the result is 1; when r
                // is greater than n the result is 0.
                if (ni >= ri) {
                    for (int x = ni - ri + 1; x <= ni; x++) {
                        nPr = nPr * x;
                    }
                } else {
                    nPr = 0;
                }
                String html = "<font color=blue>C(" + ni + ", " + ri + ") = </font>";
                // An infinite or NaN result is shown as the infinity sign instead of being
                // formatted.
                html += Double.isInfinite(nCr) || Double.isNaN(nCr) ? "\u221e" : MathUtil.formatStyled(nCr, Calculator.decimalPlaces, Calculator.notation);
                html += "<br><font color=blue>P(" + ni + ", " + ri + ") = </font>";
                html += Double.isInfinite(nPr) || Double.isNaN(nPr) ? "\u221e" : MathUtil.formatStyled(nPr, Calculator.decimalPlaces, Calculator.notation);
                panel.resultView.setTextColor(PanelManager.resultTextColor);
                panel.resultView.setGravity(Gravity.START);
                panel.resultView.setText(Calculator.toHtml(html));
            } else {
                Toast.makeText(panel.calculator, "Enter another number (or numeric expression). Use comma to separate them. ", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        return true;
    }
}
