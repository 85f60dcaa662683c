/*
 * Parses a calculator expression typed as text and evaluates it, and provides the numeric helpers
 * it calls: special functions, trigonometry and number formatting. The constructor runs
 * setExpression, which builds the four instance string forms: it wraps the input in parentheses,
 * inserts implicit multiplication, spaces the tokens, spells binary minus as '~' and rewrites
 * unary minus as "-1 * ". It then runs validate on the spaced body. evaluateAt, evaluateNumeric
 * and evaluateWithT substitute values into numericExpr and pass the string to evaluate. evaluate
 * collapses the innermost parentheses one group at a time through applyOperator and applyFunction.
 * The static fields degreeMode, lastFloorValue and floorChanged are read or written by the trig
 * helpers and floorValue, so every instance shares them.
 */
package calculator.ui;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Instances hold one parsed expression in several string forms. Most static members are pure
 * string or number helpers, apart from the three static fields below.
 */
public class MathUtil {

    /**
     * When true, sinOf and cosOf treat their argument as degrees, and arcsin, arccos and arctan
     * return degrees. tanOf, cotOf, applyFunction and zeta inherit this through those calls.
     */
    public static boolean degreeMode    = false;
    /**
     * Floor produced by the previous floorValue call; it starts at 0.0, so the first call compares
     * against zero.
     */
    public static double  lastFloorValue= 0.0;
    /**
     * Rewritten by each floorValue call: true only when the new floor exceeds the previous one by
     * a positive whole amount.
     */
    public static boolean floorChanged  = false;

    /** Built-in function names recognised by the expression evaluator */
    public static String[] functionNames = {
        "ln","exp","log2","log","E",
        "\u03b3", "\u0393", "gma", "!",
        "\u03c8", "\u03c81", "psi", "psi1",
        "\u03b6", "abs",     "qr",
        "\u00b3\u221a", "\u221a", "sqrt", "\u00b3\u221a",
        "asinh", "asin", "sinh", "sin",
        "acosh", "acos", "cosh", "cos",
        "atanh", "atan", "tanh", "tan",
        "asech", "asec", "sech", "sec",
        "acsch", "acsc", "csch", "csc",
        "acoth", "acot", "coth", "cot",
        "sinh\u207b\u00b9",  "sin\u207b\u00b9",
        "cosh\u207b\u00b9",  "cos\u207b\u00b9",
        "tanh\u207b\u00b9",  "tan\u207b\u00b9",
        "sech\u207b\u00b9",  "sec\u207b\u00b9",
        "csch\u207b\u00b9",  "csc\u207b\u00b9",
        "coth\u207b\u00b9",  "cot\u207b\u00b9",
        "floor","gint","round","ceil","lint","cis","re","im","dw","\u2220","end"
    };

    /**
     * Input after stripSpaces and replaceConstants, before any rewriting; validate reads it for
     * the emptiness and parenthesis checks.
     */
    public String normalized  = "1";
    /**
     * normalized after convertNegatives and restoreMinus with spaces removed, so runs of '-'
     * collapse by parity, e.g. "2*--x" becomes "2*x".
     */
    public String processed;
    /**
     * Spaced token form without the outer parentheses and with '~' turned back into '-', e.g. "2 *
     * x - 1" for input "2x-1"; the constructor validates this.
     */
    public String body        = "1";
    /**
     * String handed to evaluate: wrapped, spaced, with binary minus as '~', unary minus as "-1 *
     * ", and π and e as parenthesized numbers. Variables stay as letters until an evaluate method
     * substitutes them.
     */
    public String numericExpr = "1";

    /**
     * Defaults to the expression "1".
     */
    public MathUtil() { this("1"); }
    /**
     * Parses, then validates the body; either step can throw ExpressionException, so a constructed
     * instance has passed both.
     */
    public MathUtil(String expr) { setExpression(expr); validate(body); }

    // ── Validation ──────────────────────────────────────────────────────

    public void validate(String bodyStr) {
        // Throws ExpressionException at the first failed check, in the order below. The emptiness,
        // "()" and parenthesis checks read the normalized field, while the operand/operator scan
        // reads bodyStr.
        if (normalized.length() == 0) throw new ExpressionException("Empty expression","","");
        if (bodyStr.equals(""))       throw new ExpressionException("Operand Expected","","");
        if (normalized.trim().contains("()")) throw new ExpressionException("Empty Parentheses","","");

        // '(' lowers depth and ')' raises it, so depth above zero means a ')' arrived before its
        // '('. A string with no parentheses is one token and counts as balanced.
        StringTokenizer paren = new StringTokenizer(normalized,"()",true);
        StringBuffer parenTok = new StringBuffer();
        int open=0, close=0, depth=0;
        boolean validParen=false;
        while (paren.hasMoreTokens()) {
            String tok = paren.nextToken(); parenTok.setLength(0); parenTok.append(tok);
            if (parenTok.toString().equals("(")) { open++; depth--; }
            else if (parenTok.toString().equals(")")) { close++; depth++; }
            // Leaving early keeps validParen false; it is only set when the last token is reached
            // with equal counts.
            if (depth > 0) break;
            if (!paren.hasMoreTokens() && open==close) validParen=true;
        }
        if (!validParen) throw new ExpressionException("Unbalanced Parentheses","","");
        if (normalized.trim().contains(")") && normalized.trim().lastIndexOf("(")>normalized.trim().lastIndexOf(")"))
            throw new ExpressionException("Left Parenthesis Required","","");
        if (normalized.trim().contains("(") && normalized.trim().lastIndexOf("(")>normalized.trim().lastIndexOf(")"))
            throw new ExpressionException("Right Parenthesis Required","","");
        if (normalized.equals("nil")) throw new ExpressionException("","","");

        // Splits bodyStr on '(' and requires each piece's whitespace tokens to alternate operand,
        // operator, operand. A function name may end a piece because its '(' starts the next one.
        // The 'before' buffer collects the accepted text for the exception's context argument.
        StringTokenizer inner = new StringTokenizer(bodyStr,"(");
        StringBuffer piece = new StringBuffer();
        StringBuffer before   = new StringBuffer();
        StringBuffer current = new StringBuffer();
        int searchFrom=0;
        StringBuilder firstToken = new StringBuilder();
        while (inner.hasMoreTokens()) {
            String tok2 = inner.nextToken(); piece.setLength(0); piece.append(tok2);
            StringTokenizer operandTok = new StringTokenizer(""+piece);
            while (bodyStr.charAt(searchFrom)=='(') searchFrom++;
            String pfx=bodyStr.substring(0,searchFrom); before.setLength(0); before.append(pfx);
            while (operandTok.hasMoreTokens()) {
                String operandStr = operandTok.nextToken(); current.setLength(0); current.append(operandStr);
                // A function name with more tokens after it in the same piece was not followed by
                // '('. A leading '-' (including a bare "-") reports a missing operand instead.
                if (isFunctionName(""+current)&&operandTok.hasMoreTokens()) {
                    if (current.charAt(0)!='-') throw new ExpressionException("Missing '(' after predefined function:",""+current,""+before);
                    else throw new ExpressionException("Operand Expected:",""+current,""+before);
                }
                // E.g. body "2 * * 3": "2" passes and "*" is read as the operator, but the second
                // "*" is neither operand nor function name, so this throws with token "*" and
                // context "2 * ".
                if (!isOperand(""+current)&&!isFunctionName(""+current)) throw new ExpressionException("Invalid Operand: ",""+current,""+before);
                before.append("");
                before.append(current); before.append(" ");
                // isOperator accepts '-', which matters because body has binary minus restored
                // from '~'.
                if (operandTok.hasMoreTokens()) { String operatorStr=operandTok.nextToken(); current.setLength(0);current.append(operatorStr);
                    if (!isOperator(""+current)) throw new ExpressionException("Not an Operator:",""+current,""+before);
                    before.append(""); before.append(current); before.append(" ");
                }
            }
            // Only after the last piece: a trailing operator or a trailing function name means the
            // expression stops short.
            if (!inner.hasMoreTokens()&&isOperator(""+current)) throw new ExpressionException("Operand Expected:",current+"___",""+before);
            if (!inner.hasMoreTokens()&&isFunctionName(""+current)) throw new ExpressionException("Argument Expected:","(___)",""+before);
            StringTokenizer innerTok = new StringTokenizer(""+piece);
            firstToken.setLength(0); if (innerTok.hasMoreTokens()) firstToken.append(innerTok.nextToken());
            // Moves searchFrom to the '(' that follows this piece's first token, so the next
            // piece's context prefix lines up with bodyStr.
            searchFrom = bodyStr.indexOf("(", bodyStr.indexOf(""+firstToken, searchFrom));
        }
    }

    // ── Math helpers ──────────────────────────────────────────────────

    public static double factorial(int n) { if (n<0) return 0; if (n>200) return Double.POSITIVE_INFINITY; return n==0?1:n*factorial(n-1); }

    /**
     * Returns 0 when k exceeds n. Otherwise it multiplies the top factors and divides by 1, 2, …
     * in step. E.g. n=5, k=2: high=4; i=4 gives 4/1=4, then i=5 gives 4*5/2=10.
     */
    public static double binomial(int n, int k) {
        if (n<k) return 0;
        double result=1.0; int high=Math.max(k,n-k)+1, low=1;
        for (int i=high; i<=n; i++) { result=result*i/low; low++; }
        return result;
    }

    /**
     * Scales, rounds to a long and scales back, e.g. roundTo(1.2345, 2): 123.45 rounds to 123,
     * giving 1.23.
     */
    public static double roundTo(double x, int places) { double p10=Math.pow(10,places); return Math.round(p10*x)/p10; }

    /**
     * Picks a DecimalFormat pattern (US symbols) by size; prec '#' characters allow up to prec
     * optional fraction digits. NaN and infinities get fixed text.
     */
    public static String formatNumber(double x, int prec) {
        StringBuilder zeros=new StringBuilder();
        if (Double.isNaN(x))               return "Indeterminate";
        if (x==Double.POSITIVE_INFINITY)   return "\u221e";
        if (x==Double.NEGATIVE_INFINITY)   return "-\u221e";
        for (int i=1; i<=prec; i++) zeros.append("#");
        DecimalFormat fmt=(DecimalFormat)NumberFormat.getInstance(Locale.US);
        // Whole values within ±9223372036854 print with grouping and no fraction, e.g. 1234567.0
        // gives "1,234,567".
        if (Math.round(x)-x==0.0&&x<=9223372036854L&&x>=-9223372036854L) { fmt.applyPattern("#,###"); return "" + fmt.format((long)x); }
        // Larger magnitudes use scientific form, e.g. 1e20 with prec 3 gives "1E20".
        if (Math.abs(x)>9223372036854L) { fmt.applyPattern("0."+zeros+"E00"); return fmt.format(x); }
        // E.g. 1234.5678 with prec 2 gives "1,234.57".
        if (Math.abs(x)>1.0&&Math.abs(x)<=9223372036854L) { fmt.applyPattern("#,###."+zeros); return fmt.format(x); }
        // Magnitudes up to 1 but at least 10^-prec print plainly, e.g. 0.5 with prec 3 gives
        // "0.5".
        if (Math.abs(x)>=Math.pow(10,-prec)) {
            fmt.applyPattern("0."+zeros);
            String out=fmt.format(x); if (out.equals("-0")) out="0"; return out;
        }
        // Smaller magnitudes use a pattern with up to three integer digits, which DecimalFormat
        // renders with exponents that are multiples of three.
        fmt.applyPattern("###."+zeros+"E00"); return fmt.format(x);
    }

    /**
     * style 0 delegates to formatNumber. Styles 1–3 use sigDigits required fraction digits: 1 is
     * fixed, e.g. 3.14159 with 2 gives "3.14"; 2 is scientific, e.g. 12345 gives "1.23E04"; 3 is
     * the multiple-of-three exponent form. Any other style formats with the instance's default US
     * pattern.
     */
    public static String formatStyled(double value, int sigDigits, int style) {
        StringBuilder zeros=new StringBuilder();
        if (Double.isNaN(value))             return "Indeterminate";
        if (value==Double.POSITIVE_INFINITY) return "\u221e";
        if (value==Double.NEGATIVE_INFINITY) return "-\u221e";
        for (int i=1; i<=sigDigits; i++) zeros.append("0");
        DecimalFormat fmt=(DecimalFormat)NumberFormat.getInstance(Locale.US);
        if (style==0) return formatNumber(value, sigDigits);
        switch (style) {
            case 1:  fmt.applyPattern("0."+zeros); break;
            case 2:  fmt.applyPattern("0."+zeros+"E00"); break;
            case 3:  fmt.applyPattern("###."+zeros+"E00"); break;
        }
        return fmt.format(value);
    }

    /**
     * e^x computed with Math.pow; sinh, cosh and tanh below are built on it.
     */
    public static double exp(double x)   { return Math.pow(Math.E, x); }
    public static double sinh(double x)  { return (exp(x)-exp(-x))/2.0; }
    public static double cosh(double x)   { return (exp(x)+exp(-x))/2.0; }
    /**
     * Same value as (e^x − e^-x)/(e^x + e^-x), after multiplying top and bottom by e^-x.
     */
    public static double tanh(double x)   { return (1-exp(-2*x))/(exp(-2*x)+1); }
    /**
     * Neither cotOf nor tanOf converts degrees itself; sinOf and cosOf each do, so adding a
     * conversion here would apply it twice.
     */
    public static double cotOf(double x)  { return 1.0/tanOf(x); }
    public static double tanOf(double x)  { return sinOf(x)/cosOf(x); }

    /**
     * In degree mode the argument is converted to radians before anything else.
     */
    public static double sinOf(double x)  {
        if (degreeMode) x*=0.017453292519943295;
        // Snaps to exactly 0 when x % π lies within 1e-12 of zero, e.g. sinOf(Math.PI) returns 0.0
        // instead of about 1.22e-16.
        if (Math.abs(x%Math.PI)<=1e-12) return 0.0;
        return Math.sin(x);
    }

    public static double cosOf(double x)  {
        if (degreeMode) x*=0.017453292519943295;
        // 1.5707963267948966 is π/2, so this snaps at odd multiples of π/2: cosOf(Math.PI/2) gives
        // 0.0, which makes tanOf(Math.PI/2) equal to 1.0/0.0, i.e. Infinity.
        if (Math.abs((x-1.5707963267948966)%Math.PI)<=1e-12) return 0.0;
        return Math.cos(x);
    }

    /**
     * Inverses return degrees in degree mode so their results feed back into sinOf and cosOf
     * consistently.
     */
    public static double arcsin(double x) { return degreeMode ? Math.asin(x)*180.0/Math.PI : Math.asin(x); }
    public static double arccos(double x) { return degreeMode ? Math.acos(x)*180.0/Math.PI : Math.acos(x); }
    public static double arctan(double x) { return degreeMode ? Math.atan(x)*180.0/Math.PI : Math.atan(x); }

    public static double asinh(double x) { return Math.log(Math.sqrt(x*x+1)+x); }
    /**
     * For arguments below 1 in magnitude the square root is of a negative number and the result is
     * NaN.
     */
    public static double acosh(double x)  { return Math.log(Math.sqrt(x*x-1)+x); }
    public static double atanh(double x)  { return 0.5*Math.log((1+x)/(1-x)); }

    /**
     * Positive whole numbers go through factorial, e.g. gamma(5) = factorial(4) = 24. Other values
     * use the Weierstrass product truncated at 2000 factors, with 0.5772156649015329 as the
     * Euler–Mascheroni constant.
     */
    public static double gamma(double x) {
        if (x>0&&x==(int)x) return factorial((int)(x-1));
        int terms=2000; double gamma=0.5772156649015329;
        double product=1.0;
        // At x = 0, and at a negative integer no lower than −2000, the product or x is zero, so
        // the final division yields an infinity.
        for (int i=1; i<=terms; i++) { product*=exp(-x/i)*(x/i+1.0); }
        return 1.0/(exp(gamma*x)*x*product);
    }

    /**
     * ψ(x) = −γ − Σ(1/(i+x) − 1/(i+1)) over i = 0..2000. E.g. ψ(1): every term cancels, so the
     * result is −γ.
     */
    public static double digamma(double x) {
        int terms=2000; double sum=0.0;
        for (int i=0; i<=terms; i++) sum+=1.0/(i+x)-1.0/(i+1.0);
        return -0.5772156649015329-sum;
    }

    /**
     * Trivial zeros at negative even integers return 0. z = 0 gives −0.5 and z = 1 gives infinity,
     * and even values 2–14 use closed forms. Other values above 5 use the eta series, and
     * everything else uses the integral sum.
     */
    public static double zeta(double z) {
        // isInteger goes through an int cast, so this only catches negative even values within int
        // range.
        if (isInteger(z)&&z<0&&z%2==0) return 0.0;
        if (z==0)  return -0.5; if (z==1)  return Double.POSITIVE_INFINITY;
        if (z==2)  return 1.6449340668482264;
        if (z==4)  return Math.pow(Math.PI,4)/90.0;
        if (z==6)  return Math.pow(Math.PI,6)/945.0;
        if (z==8)  return Math.pow(Math.PI,8)/9450.0;
        if (z==10) return Math.pow(Math.PI,10)/93555.0;
        if (z==12) return Math.pow(Math.PI,12)*691/638512875.0;
        if (z==14) return Math.pow(Math.PI,14)*2/18243225.0;
        int betaTerms=1500000;
        // Sums ±i^-z with odd i positive, then divides by 1 − 2^(1−z), e.g. z = 7 divides by
        // 63/64.
        if (z>5) {
            // alternating (eta) series, converted back to zeta
            double denom=1.0-power(2,1-z);
            double total=0;
            for (int i=1; i<=betaTerms; i++) {
                double next=i%2==0?total-Math.pow(i,-z):Math.pow(i,-z)+total;
                // Stops once a term, scaled by the divisor, is below 1e-18, or after 1,500,000
                // terms.
                if (Math.abs((next-total)/denom)<1e-18) { total=next; break; }
                total=next;
            }
            return total/denom;
        }
        int omegaTerms=1500000; double h;
        // Left-endpoint sum of 2·sin(z·atan t)/((t²+1)^(z/2)·(e^(2πt)−1)) from t = h, added to
        // 1/(z−1) + 1/2. The step is coarser for very negative z, so 1,500,000 steps reach t = 15,
        // 150 or 1500.
        if (z<-135) h=0.001; else if (z<-35) h=0.0001; else h=0.00001;
        double zeta = 1.0/(z-1)+0.5;
        for (int i=1; i<=omegaTerms; i++) {
            // In degree mode arctan returns degrees and sinOf converts them back, so the integrand
            // matches radian mode.
            double t=i*h; double p=2*sinOf(arctan(t)*z)/(Math.pow(t*t+1,z/2)*(exp(2*Math.PI*t)-1))*h+zeta;
            // A NaN term ends the sum and keeps the total reached so far; so does a change below
            // 1e-18.
            if (Double.isNaN(p)) break;
            if (Math.abs(p-zeta)<1e-18) { zeta=p; break; } zeta=p;
        }
        return zeta;
    }

    // ── Expression evaluation engine ─────────────────────────────────

    public static double evaluate(String expr) {
        // Repeatedly takes the group ending at the first ')', reduces it to one number and splices
        // that back until no ')' is left past index 0. Expects setExpression's spacing and
        // operator spellings. E.g. "(2 * sin(0.0))": the group "(0.0)" with name "sin" becomes
        // "0.0", then "(2 * 0.0)" becomes "0.0".
        StringBuffer exprBuf = new StringBuffer(expr);
        int index = exprBuf.toString().indexOf(')');
        while (index > 0) {
            String text=exprBuf.toString(); StringBuffer textBuf=new StringBuffer(text);
            // Each adjacent "--" pair is deleted before the group is read, so two minus signs
            // cancel.
            int dashes=text.indexOf("--");
            while (dashes>= 0) {
                String stripped=textBuf.toString().substring(0,dashes)+textBuf.toString().substring(dashes+2);
                textBuf.setLength(0); textBuf.append(stripped); text=textBuf.toString();
                dashes=text.indexOf("--");
            }
            textBuf.setLength(0); textBuf.append(text); index=textBuf.toString().indexOf(')');
            // The last '(' before the first ')' opens an innermost group, which contains no
            // parentheses.
            int left=text.lastIndexOf('(',index);
            String phrase=text.substring(left+1,index);
            // Binding order: '^', then '/', then '*', then '~' (subtraction), then '+', each
            // applied left to right.
            phrase=applyOperator(phrase, '^');
            phrase=applyOperator(phrase, '/');
            phrase=applyOperator(phrase, '*');
            phrase=applyOperator(phrase, '~');
            phrase=applyOperator(phrase, '+');
            double number=parseNumber(phrase);
            String prefix=text.substring(0,left);
            // The function name is the text between the preceding space or '(' and this group. A
            // name of "-" negates the group: "-(0.5)" becomes "-0.5", because the splice starts at
            // the '-'.
            left=Math.max(prefix.lastIndexOf(" "), prefix.lastIndexOf("("));
            String fnName=prefix.substring(left+1).trim();
            double value=fnName.startsWith("-")?-applyFunction(fnName.substring(1), number):applyFunction(fnName, number);
            String valueStr=""+value;
            // Replaces the name (or sign) through the closing ')' with the value.
            String spliced=splice(text,left+1,index,valueStr);
            exprBuf.setLength(0); exprBuf.append(spliced);
            index=exprBuf.toString().indexOf(')');
        }
        // With every group collapsed, only one number remains; a leftover variable letter makes
        // parseNumber throw NumberFormatException.
        return parseNumber(exprBuf.toString());
    }

    /**
     * Applies every occurrence of one operator in a spaced "operand op operand …" string,
     * replacing each "l op r" with its result. E.g. "2 * 3 ~ 1" with target '*' becomes "6.0 ~ 1".
     * Tokens must alternate; an empty string throws on the first nextToken.
     */
    public static String applyOperator(String expr, char target) {
        StringBuffer buf   = new StringBuffer(expr);
        StringTokenizer tokens = new StringTokenizer(expr);
        StringBuffer lhsBuf= new StringBuffer(tokens.nextToken());
        StringBuffer rhsBuf= new StringBuffer();
        while (tokens.hasMoreTokens()) {
            char op=tokens.nextToken().charAt(0);
            String next=tokens.nextToken();
            rhsBuf.setLength(0); rhsBuf.append(next);
            // A different operator is skipped and its right operand becomes the next left operand.
            if (op != target) {
                String newLhs=""+rhsBuf;
                lhsBuf.setLength(0); lhsBuf.append(newLhs);
                continue;
            }
            double l=parseNumber(lhsBuf.toString());
            double r=parseNumber(rhsBuf.toString());
            double result;
            switch (op) {
                case '^':result=power(l,r); break;
                case '/':result=l/r; break;
                case '*':result=l*r; break;
                case '~':result=l-r; break;
                case '+':result=l+r; break;
                default: result=0.0;
            }
            // The first matching operator character in buf is this one, since earlier ones were
            // already spliced away. start and end cover the left operand, the operator and the
            // right operand with their single spaces: in "2 * 3 ~ 1" that is 0 through 4.
            int opIndex=buf.toString().indexOf(op);
            int start=opIndex-lhsBuf.length()-1; int end=opIndex+rhsBuf.length()+1;
            String spliced=splice(buf.toString(),start,end,""+result);
            buf.setLength(0); buf.append(spliced);
            String resultStr=""+result;
            lhsBuf.setLength(0); lhsBuf.append(resultStr);
        }
        return buf.toString();
    }

    /**
     * Dispatches on the name case-insensitively, except "E", which is case-sensitive and gives
     * 10^x. An empty or unknown name returns x unchanged, while "cis", "∠" and "im" return NaN.
     */
    public static double applyFunction(String fn, double x) {
        if (fn.equalsIgnoreCase("")) return x;
        double result;
        // The cube root uses power, so negative inputs give real roots. acot adds π (180 in degree
        // mode) for negative x, e.g. x = −1 gives −π/4 + π = 3π/4. Every rounding name ends in
        // floorValue, so it updates the shared floor state.
        if (fn.equalsIgnoreCase("\u221a")||fn.equalsIgnoreCase("sqrt")) result=Math.sqrt(x);
        else if (fn.equalsIgnoreCase("\u00b3\u221a")) result=power(x,1.0/3.0);
        else if (fn.equalsIgnoreCase("sin")) result=sinOf(x);
        else if (fn.equalsIgnoreCase("sinh")) result=sinh(x);
        else if (fn.equalsIgnoreCase("asin")||fn.equalsIgnoreCase("sin\u207b\u00b9")) result=arcsin(x);
        else if (fn.equalsIgnoreCase("asinh")||fn.equalsIgnoreCase("sinh\u207b\u00b9")) result=asinh(x);
        else if (fn.equalsIgnoreCase("cos")) result=cosOf(x);
        else if (fn.equalsIgnoreCase("cosh")) result=cosh(x);
        else if (fn.equalsIgnoreCase("acos")||fn.equalsIgnoreCase("cos\u207b\u00b9")) result=arccos(x);
        else if (fn.equalsIgnoreCase("acosh")||fn.equalsIgnoreCase("cosh\u207b\u00b9")) result=acosh(x);
        else if (fn.equalsIgnoreCase("tan")) result=tanOf(x);
        else if (fn.equalsIgnoreCase("tanh")) result=tanh(x);
        else if (fn.equalsIgnoreCase("atan")||fn.equalsIgnoreCase("tan\u207b\u00b9")) result=arctan(x);
        else if (fn.equalsIgnoreCase("atanh")||fn.equalsIgnoreCase("tanh\u207b\u00b9")) result=atanh(x);
        else if (fn.equalsIgnoreCase("cot")) result=cotOf(x);
        else if (fn.equalsIgnoreCase("coth")) result=1.0/tanh(x);
        else if (fn.equalsIgnoreCase("acot")||fn.equalsIgnoreCase("cot\u207b\u00b9")) { double t=arctan(1/x); result=x>=0?t:t+(degreeMode?180.0:Math.PI); }
        else if (fn.equalsIgnoreCase("acoth")||fn.equalsIgnoreCase("coth\u207b\u00b9")) result=atanh(1/x);
        else if (fn.equalsIgnoreCase("sec")) result=1.0/cosOf(x);
        else if (fn.equalsIgnoreCase("sech")) result=1.0/cosh(x);
        else if (fn.equalsIgnoreCase("asec")||fn.equalsIgnoreCase("sec\u207b\u00b9")) result=arccos(1/x);
        else if (fn.equalsIgnoreCase("asech")||fn.equalsIgnoreCase("sech\u207b\u00b9")) result=acosh(1/x);
        else if (fn.equalsIgnoreCase("csc")) result=1.0/sinOf(x);
        else if (fn.equalsIgnoreCase("csch")) result=1.0/sinh(x);
        else if (fn.equalsIgnoreCase("acsc")||fn.equalsIgnoreCase("csc\u207b\u00b9")) result=arcsin(1/x);
        else if (fn.equalsIgnoreCase("acsch")||fn.equalsIgnoreCase("csch\u207b\u00b9")) result=asinh(1/x);
        else if (fn.equalsIgnoreCase("log2")) result=Math.log(x)/Math.log(2);
        else if (fn.equalsIgnoreCase("log")) result=Math.log(x)/Math.log(10);
        else if (fn.equalsIgnoreCase("ln")) result=Math.log(x);
        else if (fn.equals("E"))   result=power(10,x);
        else if (fn.equalsIgnoreCase("exp")) result=exp(x);
        else if (fn.equalsIgnoreCase("\u03b3")) result=gamma(x);
        else if (fn.equalsIgnoreCase("!")) result=gamma(x+1);
        else if (fn.equalsIgnoreCase("gma")) result=gamma(x);
        else if (fn.equalsIgnoreCase("\u03c8")||fn.equalsIgnoreCase("psi")) result=digamma(x);
        else if (fn.equalsIgnoreCase("\u03b6")) result=zeta(x);
        else if (fn.equalsIgnoreCase("abs")) result=Math.abs(x);
        else if (fn.equalsIgnoreCase("ceil")) result=floorValue(Math.ceil(x));
        else if (fn.equalsIgnoreCase("floor")) result=floorValue(x);
        else if (fn.equalsIgnoreCase("round")) result=floorValue(x+0.5);
        else if (fn.equalsIgnoreCase("lint")) result=floorValue(Math.ceil(x));
        else if (fn.equalsIgnoreCase("gint")) result=floorValue(x);
        else if (fn.equalsIgnoreCase("cis")||fn.equalsIgnoreCase("\u2220")) return Double.NaN;
        else if (fn.equalsIgnoreCase("sin\u207b\u00b9")) result=arcsin(x);
        else if (fn.equalsIgnoreCase("sinh\u207b\u00b9")) result=asinh(x);
        else if (fn.equalsIgnoreCase("cos\u207b\u00b9")) result=arccos(x);
        else if (fn.equalsIgnoreCase("cosh\u207b\u00b9")) result=acosh(x);
        else if (fn.equalsIgnoreCase("tan\u207b\u00b9")) result=arctan(x);
        else if (fn.equalsIgnoreCase("tanh\u207b\u00b9")) result=atanh(x);
        else if (fn.equalsIgnoreCase("cot\u207b\u00b9")) result=cotOf(x);
        else if (fn.equalsIgnoreCase("coth\u207b\u00b9")) result=1.0/tanh(x);
        else if (fn.equalsIgnoreCase("sec\u207b\u00b9")) result=arccos(1/x);
        else if (fn.equalsIgnoreCase("sech\u207b\u00b9")) result=acosh(1/x);
        else if (fn.equalsIgnoreCase("csc\u207b\u00b9")) result=arcsin(1/x);
        else if (fn.equalsIgnoreCase("csch\u207b\u00b9")) result=asinh(1/x);
        else if (fn.equalsIgnoreCase("re")) result=x;
        else if (fn.equalsIgnoreCase("im")) return Double.NaN;
        else result=x;
        return result;
    }

    // ── Expression infrastructure ─────────────────────────────────────

    public void setExpression(String expr) {
        // Builds normalized, body, numericExpr and processed in that order. E.g. "2x-1" becomes
        // "(2x-1)", then "(2*x-1)", then "(2 * x ~ 1)".
        StringBuffer buf=new StringBuffer(replaceConstants(stripSpaces(expr)));
        normalized=buf.toString();
        // '~' is reserved internally for binary minus, so typed input may not contain it.
        if (expr.contains("~")) {
            int i=normalized.indexOf("~"); String operator="~"; String before=normalized.substring(0,i);
            throw new ExpressionException("Invalid Operator: ",operator,before);
        }
        String text=replaceAll(normalized,"%","(0.01+0+0+0-0-0-0)");
        // Wrapping first matters because the insert-multiply scans skip the first and last
        // characters, which are then the outer parentheses.
        text=parenthesize(text);
        text=normalizeImplicit(text);
        text=spaceTokens(text); buf.setLength(0); buf.append(text); text=stripSpaces(buf.toString());
        // Drops the outer parentheses and turns '~' back to '-', giving the form validate checks.
        body=restoreMinus(buf.toString().substring(1,buf.length()-1));
        // Only unary minus is still '-', since binary minus is '~'; "-x" becomes "-1 * x".
        text=replaceAll(buf.toString(),"-","-1 * ");
        buf.setLength(0); buf.append(text);
        // Keeps a negated exponent as one operand: "2^-x" is "(2 ^ -1 * x)" here and becomes "(2 ^
        // -x)". Otherwise '^' would bind first and give x/2.
        text=replaceAll(buf.toString(),"^ -1 * ","^ -");
        buf.setLength(0); buf.append(text);
        // Since '/' is applied before '*', "6 / -1 * x" would compute (6/−1)·x. "6 * -1 / x" gives
        // −6/x.
        text=replaceAll(buf.toString(),"/ -1 *","* -1 /");
        buf.setLength(0); buf.append(text);
        text=buf.toString();
        // Context replacement only swaps a standalone π or e, so the 'e' in "exp" stays.
        text=replaceWithValue(text,"\u03c0",Math.PI,true);
        text=replaceWithValue(text,"e",Math.E,true);
        numericExpr=text;
        processed=stripSpaces(restoreMinus(convertNegatives(normalized)));
    }

    /**
     * Gives x, y, t and θ the same value t. E.g. numericExpr "(2 * x ~ 1)" becomes "(2 * (3.0) ~
     * 1)" for t = 3, and evaluates to 5.0.
     */
    public double evaluateAt(double t) {
        String s=numericExpr;
        s=substituteVariable(s,'x',t); s=substituteVariable(s,'y',t); s=substituteVariable(s,'t',t);
        // Substituted doubles can print as "(1.0E-5)", and that E becomes " * 10 ^ ", spaced as
        // evaluate needs. The function "E(" is parked as "QQ(" so it survives the swap.
        s=substituteVariable(s,'\u03b8',t); s=replaceAll(s,"E(","QQ("); s=replaceAll(s,"E"," * 10 ^ ");
        s=replaceAll(s,"QQ(","E(");
        return evaluate(s);
    }

    /**
     * No substitution, so this only succeeds when numericExpr has no variables left.
     */
    public double evaluateNumeric() { return evaluate(numericExpr); }

    /**
     * Only t is substituted; any other variable letter reaches parseNumber unchanged.
     */
    public double evaluateWithT(double t) {
        String s=substituteVariable(numericExpr,'t',t);
        s=replaceAll(s,"E(","QQ("); s=replaceAll(s,"E"," * 10 ^ "); s=replaceAll(s,"QQ(","E(");
        return evaluate(s);
    }

    // ── Parse helpers ─────────────────────────────────────────────────

    public static int functionPrefixLength(String expr) {
        // The input is lowercased and the first entry in array order that it starts with wins.
        // E.g. "sinh(x)" returns 4 because "sinh" comes before "sin".
        if (expr.startsWith("E")) return 1;
        for (String fn : functionNames) if (expr.toLowerCase(Locale.US).startsWith(fn)) return fn.length();
        return 0;
    }

    /**
     * Same first-match rule as functionPrefixLength, applied to the end of the string.
     */
    public static int functionSuffixLength(String expr) {
        if (expr.endsWith("E")) return 1;
        for (String fn : functionNames) if (expr.toLowerCase(Locale.US).endsWith(fn)) return fn.length();
        return 0;
    }

    /**
     * The before-pass runs first, and the after-pass sees its inserted '*' characters as
     * operators.
     */
    public String normalizeImplicit(String expr) {
        expr=insertMultiplyBefore(expr);
        expr=insertMultiplyAfter(expr);
        return expr;
    }

    /**
     * Inserts '*' where an operand follows a non-operator, e.g. "(2x)" becomes "(2*x)".
     */
    public String insertMultiplyBefore(String expr) {
        StringBuilder buf=new StringBuilder(expr);
        // Skips the first and last characters, which setExpression guarantees are the wrapping
        // parentheses.
        for (int i=1; i<buf.length()-1; i++) {
            char curr=buf.charAt(i), prev=buf.charAt(i-1);
            int fnLen=functionPrefixLength((""+buf).substring(i));
            // A function name gets a '*' before it when preceded by an operand or ')', and its
            // letters are then skipped so they aren't split.
            if (fnLen>0&&isPrefixable(prev)) { buf.insert(i,"*"); i+=fnLen; }
            else if (fnLen>0) { i+=fnLen; }
            else if ((isNumberChar(curr)&&isPrefixable(prev)&&!isNumberChar(prev))||(isOperand(""+curr)&&!isNumberChar(curr)&&isPrefixable(prev))) { buf.insert(i,"*"); i++; }
        }
        return ""+buf;
    }

    /**
     * Inserts '*' after an operand or ')' followed by something other than an operator, ')' or
     * digit. E.g. "(2(x))" becomes "(2*(x))" and ")(" becomes ")*(".
     */
    public String insertMultiplyAfter(String expr) {
        StringBuilder buf=new StringBuilder(expr);
        for (int i=1; i<buf.length()-1; i++) {
            char curr=buf.charAt(i), next=buf.charAt(i+1);
            int fnLen=functionPrefixLength((""+buf).substring(i));
            if (fnLen>0) i+=fnLen;
            else if ((isOperand(""+curr)||curr==')')&&isPostfixable(next)&&!isNumberChar(next)) { buf.insert(i+1,"*"); i++; }
        }
        return ""+buf;
    }

    /**
     * Masks operators inside each top-level parenthesized group as letters A–E, so callers can
     * test for operators outside parentheses. E.g. "(a+b)*(c+d)" becomes "(aAb)*(cAd)".
     */
    public static String simplifyParens(String expr) {
        StringBuilder result=new StringBuilder();
        StringBuffer buf=new StringBuffer(expr);
        int index=matchingParen(buf.toString());
        // A string wholly enclosed by one pair is unwrapped and processed again.
        if (index==-2) return simplifyParens(buf.toString().substring(1,buf.length()-1));
        if (index<0) return expr;
        do {
            // Stops when the remainder has no group left and appends that remainder as it is.
            index=matchingParen(buf.toString()); if (index<0) return result.append(buf).toString();
            int open=buf.toString().indexOf("("); String prefix=buf.toString().substring(0,open);
            result.append(prefix);
            String block=buf.toString().substring(open,index+1);
            block=block.replace('+','A'); block=block.replace('~','B'); block=block.replace('*','C');
            block=block.replace('/','D'); block=block.replace('^','E');
            result.append(block);
            String remainder=buf.toString().substring(index+1); buf.setLength(0); buf.append(remainder);
        } while (index>0);
        return result.toString();
    }

    /**
     * Returns expr when it is balanced and already wholly wrapped, otherwise wraps it. E.g.
     * "(2+3)" is kept while "(2)+(3)" becomes "((2)+(3))".
     */
    public static String parenthesize(String expr) {
        StringTokenizer tokenizer=new StringTokenizer(expr,"()",true);
        StringBuffer token=new StringBuffer();
        int openCount=0,closeCount=0,depth=0;
        boolean balanced=false;
        while (true) {
            if (!tokenizer.hasMoreTokens()) { balanced=openCount==closeCount; break; }
            String tok=tokenizer.nextToken(); token.setLength(0); token.append(tok);
            if (token.toString().equals("(")) { openCount++; depth--; }
            else if (token.toString().equals(")")) { closeCount++; depth++; }
            if (depth>0) break;
        }
        // matchingParen runs past the end on unbalanced text, so it is only reached when balanced
        // is true.
        if (balanced&&matchingParen(expr)==-2) return expr;
        return "("+expr+")";
    }

    /**
     * Both tests treat '-' as an operator, so a minus sign never gets an implicit '*' on either
     * side.
     */
    public static boolean isPrefixable(char c)  { return !isOperator(""+c)&&c!='(';  }
    public static boolean isPostfixable(char c) { return !isOperator(""+c)&&c!=')';  }

    /**
     * Counts each run of '-' and decides by what precedes it. After nothing, '(' or ^ / * +, the
     * run is unary: an odd run keeps one "-" and an even run vanishes. Otherwise it becomes " ~ "
     * or " ~ -". E.g. "3--2" gives "3 ~ -2" and "2*--x" gives "2*x".
     */
    public static String convertNegatives(String expr) {
        StringTokenizer tokenizer=new StringTokenizer(expr,"-",true);
        StringBuilder result=new StringBuilder();
        StringBuilder token=new StringBuilder();
        while (tokenizer.hasMoreTokens()) {
            token.setLength(0); token.append(tokenizer.nextToken());
            if (token.toString().equals("-")) {
                int minusCount=0;
                while (token.toString().equals("-")) { minusCount++; token.setLength(0); if (tokenizer.hasMoreTokens()) token.append(tokenizer.nextToken()); }
                boolean unary=result.toString().endsWith("^")|result.toString().endsWith("/")|result.toString().endsWith("*")|result.toString().endsWith("+")|result.toString().endsWith("(")|result.toString().equals("");
                switch (minusCount%2) {
                    case 0: if (!unary) result.append(" ~ -"); break;
                    case 1: if (unary)  result.append("-");   else result.append(" ~ "); break;
                }
            }
            result.append(token);
        }
        return result.toString();
    }

    /**
     * E.g. "(2*x-1)" becomes "(2*x ~ 1)" and then "(2 * x ~ 1)". Parentheses stay attached to
     * their neighbours, which evaluate relies on when it locates groups.
     */
    public static String spaceTokens(String expr) {
        expr=convertNegatives(expr);
        StringTokenizer tokenizer=new StringTokenizer(expr,"^/*+",true);
        StringBuffer result=new StringBuffer();
        while (tokenizer.hasMoreTokens()) {
            String token=tokenizer.nextToken(); result.append(token); result.append(" ");
        }
        return result.toString().trim();
    }

    // ── String / character utilities ──────────────────────────────────

    public static double floorValue(double x) {
        // Each call overwrites the shared floor state. E.g. after a floor of 2.0, floorValue(3.7)
        // returns 3.0 with floorChanged true, and a following floorValue(3.2) leaves it false.
        double f=Math.floor(x);
        floorChanged=(f-lastFloorValue)>0&&isInteger(f-lastFloorValue);
        lastFloorValue=f;
        return f;
    }

    /**
     * The int cast saturates, so only values within int range can report true.
     */
    public static boolean isInteger(double x)   { return x-(int)x==0; }
    public static boolean isNumberChar(char c)  { return Character.isDigit(c)||c=='.'; }

    /**
     * Accepts the listed variable and constant symbols with an optional leading '-', and anything
     * Double.valueOf parses.
     */
    public static boolean isOperand(String token) {
        // Cuts at the first ')' when one appears after the first character, so "x))" is judged as
        // "x".
        if (token.indexOf(")")>0) token=token.substring(0,token.indexOf(")"));
        if (token.equals("x")||token.equals("-x")||token.equals("y")||token.equals("-y")||
            token.equals("i")||token.equals("-i")||token.equals("j")||token.equals("-j")||
            token.equals("\u03b8")||token.equals("-\u03b8")||token.equals("r")||token.equals("-r")||
            token.equals("t")||token.equals("-t")||token.equals("e")||token.equals("-e")||
            token.equals("\u03c0")||token.equals("-\u03c0")||token.equalsIgnoreCase("Infinity")||
            token.equalsIgnoreCase("-Infinity")||token.equals("\u221e")||token.equals("+\u221e")||
            token.equals("-\u221e")||token.equals("%")) return true;
        try { Double.valueOf(token); return true; } catch (NumberFormatException nfe) { return false; }
    }

    /**
     * Only single characters count, and '~' is not among them; validate sees '-' for binary minus
     * because body has '~' restored.
     */
    public static boolean isOperator(String s) { return s.equals("^")||s.equals("/")||s.equals("*")||s.equals("-")||s.equals("+"); }

    public static boolean isFunctionName(String token) {
        // A bare "-" counts, so a minus directly before a group passes validate.
        if (token.equalsIgnoreCase("-")) return true;
        // The list's "E" would match "e" case-insensitively, so the constant e is excluded first.
        if (token.equals("e")||token.equals("-e")) return false;
        for (String fn : functionNames) if (token.equalsIgnoreCase(fn)||token.equalsIgnoreCase("-"+fn)) return true;
        return false;
    }

    /**
     * Tells whether c at pos stands alone rather than inside a known word. Offsets before the
     * start or past the end make regionMatches return false, so those checks just don't exclude. θ
     * and j always count, and any other character never does.
     */
    public static boolean isVariableAt(String expr, char c, int pos) {
        if (c=='x') return !expr.regionMatches(pos-1,"exp(",0,4);
        if (c=='t') return !expr.regionMatches(pos-3,"sqrt",0,4)&&!expr.regionMatches(pos,"tan",0,3)&&
            !expr.regionMatches(pos,"tan\u207b\u00b9",0,5)&&!expr.regionMatches(pos,"tanh\u207b\u00b9",0,6)&&
            !expr.regionMatches(pos,"tanh",0,4)&&!expr.regionMatches(pos-1,"atan",0,4)&&
            !expr.regionMatches(pos-1,"atanh",0,5)&&!expr.regionMatches(pos-2,"cot",0,3)&&
            !expr.regionMatches(pos-3,"acot",0,4)&&!expr.regionMatches(pos-2,"coth",0,4)&&
            !expr.regionMatches(pos-3,"acoth",0,5)&&!expr.regionMatches(pos-2,"cot\u207b\u00b9",0,5)&&
            !expr.regionMatches(pos-2,"coth\u207b\u00b9",0,6)&&!expr.regionMatches(pos-3,"gint",0,4)&&
            !expr.regionMatches(pos-3,"lint",0,4)&&!expr.regionMatches(pos-2,"interval",0,8)&&
            !expr.regionMatches(pos-2,"intvl",0,5)&&!expr.regionMatches(true,pos-6,"Infinity",0,8)&&
            !expr.regionMatches(true,pos-2,"enter",0,5);
        if (c=='y') return !expr.regionMatches(true,pos-7,"Infinity",0,8);
        if (c=='\u03b8') return true;
        if (c=='r') return !expr.regionMatches(true,pos-4,"floor",0,5)&&!expr.regionMatches(true,pos-2,"sqrt",0,4)&&
            !expr.regionMatches(true,pos-1,"qr",0,2)&&!expr.regionMatches(true,pos,"round",0,5)&&
            !expr.regionMatches(true,pos-4,"enter",0,5)&&!expr.regionMatches(true,pos-4,"interval",0,5)&&
            !expr.regionMatches(true,pos,"re",0,2)&&!expr.regionMatches(true,pos-3,"expression",0,5);
        if (c=='i') return !expr.regionMatches(pos-1,"sin(",0,4)&&!expr.regionMatches(pos-2,"asin(",0,5)&&
            !expr.regionMatches(pos-1,"sinh(",0,5)&&!expr.regionMatches(pos-1,"sin\u207b\u00b9(",0,5)&&
            !expr.regionMatches(pos-1,"sinh\u207b\u00b9(",0,5)&&!expr.regionMatches(pos-2,"asinh(",0,6)&&
            !expr.regionMatches(pos-1,"lint(",0,5)&&!expr.regionMatches(pos-4,"domain=(",0,6)&&
            !expr.regionMatches(pos,"interval=(",0,8)&&!expr.regionMatches(pos,"intvl=(",0,5)&&
            !expr.regionMatches(pos-2,"ceil(",0,5)&&!expr.regionMatches(pos-1,"pi",0,2)&&!expr.regionMatches(pos-2,"psi",0,3);
        if (c=='j') return true;
        return false;
    }

    /**
     * True at the first occurrence of any listed character that isVariableAt accepts. E.g.
     * "sqrt(2)" with "t" is false, because its only 't' ends "sqrt".
     */
    public static boolean hasStandaloneChar(String expr, String chars) {
        for (char c : chars.toCharArray()) {
            int pos=expr.indexOf(c);
            while (pos>=0) { if (isVariableAt(expr,c,pos)) return true; pos=expr.indexOf(c,pos+1); }
        }
        return false;
    }

    public static String restoreMinus(String s)    { return s.replace('~','-'); }

    /**
     * Also reads "Infinity", "∞", "+∞", "-Infinity", "-∞" and "NaN" case-insensitively, and commas
     * are removed before parsing.
     */
    public static double parseNumber(String text) {
        if (text.equalsIgnoreCase("Infinity")||text.equalsIgnoreCase("\u221e")||text.equalsIgnoreCase("+\u221e")) return Double.POSITIVE_INFINITY;
        if (text.equalsIgnoreCase("-Infinity")||text.equalsIgnoreCase("-\u221e")) return Double.NEGATIVE_INFINITY;
        if (text.equalsIgnoreCase("NaN")) return Double.NaN;
        return Double.parseDouble(text.replace(",",""));
    }

    /**
     * Returns −1 when there is no '(', −2 when the first '(' is at index 0 and its match is the
     * last character, and otherwise the index of that match. E.g. "(a)(b)" gives 2 and "(a+b)"
     * gives −2.
     */
    public static int matchingParen(String expr) {
        int index=expr.indexOf('(');
        if (index<0) return -1;
        int closed=0,opened=1;
        int i=index+1;
        // Expects the first '(' to be closed; otherwise charAt runs past the end and throws.
        for (; opened>closed; i++) {
            if (expr.charAt(i)=='(') opened++;
            else if (expr.charAt(i)==')') closed++;
        }
        index=i-1;
        if (index==expr.length()-1&&expr.indexOf('(')==0) index=-2;
        return index;
    }

    /**
     * Replaces start through end inclusive: splice("abcde", 1, 3, "X") is "aXe".
     */
    public static String splice(String source, int start, int end, String replacement) {
        return source.substring(0,start)+replacement+source.substring(end+1);
    }

    /**
     * Plain, case-sensitive replacement without boundary checks.
     */
    public static String replaceAll(String text, String find, String replace) { return replaceToken(text,find,replace,-1,false); }
    /**
     * The value is inserted in parentheses so a negative number stays one group for evaluate.
     */
    public static String replaceWithValue(String expr, String find, double value, boolean context) { return replaceWithContext(expr,find,"("+value+")",context); }

    /**
     * Case-sensitive and without boundary checks, so only these lower-case spellings are replaced,
     * even inside longer words.
     */
    public static String replaceConstants(String input) {
        String s=input;
        s=replaceAll(s,"infinity","\u221e");
        s=replaceAll(s,"teta","\u03b8");
        s=replaceAll(s,"theta","\u03b8");
        s=replaceAll(s,"pi","\u03c0");
        return s;
    }

    /**
     * Uses context matching, so the 't' in "sqrt(" or the 'x' in "exp(" is left alone.
     */
    public static String substituteVariable(String expr, char variable, double value) {
        return replaceWithValue(expr,""+variable,value,true);
    }

    public static String replaceWithContext(String string, String find, String replace, boolean context) {
        return replaceToken(string,find,replace,-1,context);
    }

    /**
     * Replaces from startAfter onward, recursing from two characters past each match start in the
     * updated string. A negative startAfter searches from the beginning.
     */
    public static String replaceToken(String string, String find, String replace, int startAfter, boolean context) {
        int index=string.indexOf(find, startAfter);
        if (index<0) return string;
        if (context) {
            boolean boundary=false;
            // suffix starts one character before the match. The match qualifies only when preceded
            // by a space, '(' or '-' (or at the start) and followed by a space or ')' (or at the
            // end). E.g. "( e )" qualifies and "( exp(2) )" does not.
            String suffix=string.substring(Math.max(0,index-1));
            int suffIndex=suffix.indexOf(find);
            boundary=(suffix.regionMatches(suffIndex-1," ",0,1)||suffix.regionMatches(suffIndex-1,"(",0,1)||
                suffix.regionMatches(suffIndex-1,"-",0,1)||suffIndex==0);
            if (boundary) {
                int tail=suffix.indexOf(find);
                boundary=(suffix.regionMatches(tail+find.length()," ",0,1)||
                    suffix.regionMatches(tail+find.length(),")",0,1)||
                    tail==suffix.length()-find.length());
            }
            if (boundary) string=splice(string,index,index+find.length()-1,replace);
        } else {
            string=splice(string,index,index+find.length()-1,replace);
        }
        return replaceToken(string,find,replace,index+2,context);
    }

    /**
     * With US symbols: a grouping comma is dropped, '.' and '-' map to themselves, and "E" becomes
     * "*10^". E.g. "1,234.5E3" becomes "1234.5*10^3".
     */
    public static String localizeDecimal(String text) {
        NumberFormat formatter=NumberFormat.getInstance(Locale.US);
        String decimal=""+((DecimalFormat)formatter).getDecimalFormatSymbols().getDecimalSeparator();
        String grouping=""+((DecimalFormat)formatter).getDecimalFormatSymbols().getGroupingSeparator();
        String minus=""+((DecimalFormat)formatter).getDecimalFormatSymbols().getMinusSign();
        String exp=((DecimalFormat)formatter).getDecimalFormatSymbols().getExponentSeparator();
        text=replaceAll(text,grouping,"");
        text=replaceAll(text,decimal,".");
        text=replaceAll(text,minus,"-");
        text=replaceAll(text,exp,"*10^");
        return text;
    }

    /**
     * For a negative base, finds the first odd i from 3 to 99 with i·y whole, then returns |x|^y,
     * negated when i·y is odd. E.g. power(−8, 1/3) gives −2 and power(−2, 2) gives 4.
     */
    public static double power(double x, double y) {
        if (x<0) {
            for (int i=3; i<100; i+=2) {
                double m=i*y;
                if (m==Math.round(m)) {
                    double result=Math.pow(-x,y);
                    if (m%2.0 == 0) return result;
                    else return -result;
                }
            }
        }
        // When no odd i fits, such as y = 0.5, Math.pow gets the negative base and returns NaN.
        return Math.pow(x,y);
    }

    /**
     * Removes only ' ' characters; tabs and other whitespace stay.
     */
    public static String stripSpaces(String expr) {
        StringBuilder result=new StringBuilder();
        for (int i=0; i<expr.length(); i++) {
            if (expr.charAt(i)!=' ') result.append(expr.charAt(i));
        }
        return result.toString();
    }

    /**
     * Drops a '*' unless it sits between two number characters or is followed by '-'. E.g. "2*x*y"
     * becomes "2xy", while "2*3" and "x*-1" stay.
     */
    public static String cleanMultiply(String expr) {
        String s=stripSpaces(expr);
        for (int i=0; i<s.length()-1; i++) {
            if (s.charAt(i)=='*') {
                if (s.charAt(i+1)!='-'&&(!isNumberChar(s.charAt(i-1))||!isNumberChar(s.charAt(i+1))))
                    s=s.substring(0,i)+s.substring(i+1);
            }
        }
        return s;
    }

    /**
     * Returns expr as it is when it is wholly wrapped, or when it has no top-level '+' after index
     * 0, no '-', and does not start with a digit or '.'. Otherwise it is wrapped: "sin(x+1)"
     * stays, while "x+1" and "2x" become "(x+1)" and "(2x)".
     */
    public static String wrapOperand(String expr) {
        if (matchingParen(expr)==-2) return expr;
        String masked=simplifyParens(expr);
        // '*', '/' and '^' outside parentheses don't force wrapping, and a masked string of length
        // 1 always does.
        if (masked.length()!=1&&masked.indexOf("+")<=0&&!masked.contains("-")&&!Character.isDigit(expr.charAt(0))&&expr.charAt(0)!='.') return expr;
        return "("+expr+")";
    }
}
