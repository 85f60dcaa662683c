/*
 * Turns calculator expression text into complex results. setExpression normalizes the raw text
 * into the body, expression and numericExpr strings, covering constants, implicit multiplication
 * and minus signs. evaluateComplex first tries a plain real evaluation, and otherwise splits the
 * text recursively at its lowest-precedence top-level operator. simplifyParens and unmaskOperators
 * work as a pair: operators inside parentheses are masked as letters so that index searches see
 * only the top level, and each side is unmasked before recursion. Named calls reach evalFunction,
 * which evaluates the argument recursively and applies the matching complex operation.
 * evaluateComplexAt substitutes a real value for x and t and runs the whole pipeline again on a
 * fresh instance.
 */
package calculator.ui;

public class ExpressionEvaluator
extends MathUtil
{
  /*
  * Complex Expression Evaluator
  */
  
  public String expression;


  /**
   * Recursively evaluates a complex expression, splitting it at the top-level operators.
   */
  public final Complex evaluateComplex(final String expr)
  { 
    Complex ans = null;  // will hold the result
    
    try { 
          // The ~ subtraction marker is turned back into '-' for this attempt. A NaN result or a
          // NumberFormatException means the text is not a plain real value, and evaluation falls
          // through to splitting.
          double value = (new MathUtil(expr.replace('~', '-'))).evaluateNumeric(); 
          if (!Double.isNaN(value))  
            return new Complex(value, 0.0);            
        }
    catch(NumberFormatException e) { }         
    
    // Text that is one character once trimmed, and was not a real number, yields Complex.I.
    if ( expr.trim().length() == 1)  
        return Complex.I;    
        
    /**
    * drop outer enclosing parentheses, e.g. expr  = "(1^2)" 
    */
    if ( matchingParen(expr)==-2)
       return evaluateComplex( expr.substring(1, expr.length()-1) );  
       
    // Operators are tried from lowest to highest precedence (+, ~, *, /, ^), so the first one
    // found at top level is applied last. The test is > 0, so an operator in the first position,
    // such as a leading sign, is never a split point. Example: "2*(3+4)+1" masks to "2*(3X4)+1",
    // and its top-level + at index 7 splits it into "2*(3+4)" and "1".
    if (simplifyParens(expr).indexOf("+")> 0 )      
    { 
        String masked = simplifyParens(expr);
        int plusIdx = masked.indexOf("+");       
        // Both halves are unmasked before recursion so their inner groups become visible to the
        // next level.
        String left  = masked.substring(0, plusIdx);
        String right = masked.substring(plusIdx + 1);
        right = unmaskOperators(right);
        ans =  (evaluateComplex(unmaskOperators(left))).add(evaluateComplex(right));
        return ans;    
    }
    
    // This branch is reached only when no top-level + sits past index 0, so ~ splits at its first
    // occurrence.
    if (simplifyParens(expr).indexOf("~")> 0 )      
    { 
        String masked = simplifyParens(expr);
        int minusIdx = masked.indexOf("~");       
        String left  = masked.substring(0, minusIdx);
        String right = masked.substring(minusIdx + 1);
        // The swap works on text that is still masked, so only top-level signs flip. For example,
        // a~b~c splits into a and b~c, the right side becomes b+c, and the result is a + -(b+c) =
        // a-b-c.
        right = replaceAll(right, "+", "U");  // swap + and ~ in the subtracted part
        right = replaceAll(right, "~", "+");
        right = replaceAll(right, "U", "~");
        
        ans =  (evaluateComplex(unmaskOperators(left))).add( (evaluateComplex(unmaskOperators(right))).negate() );
        return ans;    
    }
                           
    // * splits at its first occurrence, which gives a*(b*c), the same value as (a*b)*c. A null
    // left operand returns null instead of multiplying.
    if (simplifyParens(expr).indexOf("*")> 0 )
    { 
        String masked = simplifyParens(expr);
        int timesIdx = masked.indexOf("*");
        String left  = masked.substring(0, timesIdx);
        String right = masked.substring(timesIdx + 1);
        
        ans = null;
        if (evaluateComplex(unmaskOperators(left)) != null)
          ans =  (evaluateComplex(unmaskOperators(left))).multiply(evaluateComplex(unmaskOperators(right)));
        return ans;
    }
     
                             
    // / splits at its last occurrence, so a/b/c groups as (a/b)/c. The text a/b*c never gets here,
    // because * is split first and gives (a/b)*c.
    if (simplifyParens(expr).indexOf("/")> 0 )
    { 
        String masked = simplifyParens(expr);
        int divIdx = masked.lastIndexOf("/");
        String left  = masked.substring(0, divIdx);
        String right = masked.substring(divIdx + 1);
        ans=null;
        if (evaluateComplex(unmaskOperators(left)) != null)
          ans =  (evaluateComplex(unmaskOperators(left))).divide(evaluateComplex(unmaskOperators(right)));
        return ans;
     }
     
                       
     // ^ also splits at its last occurrence, so a^b^c groups as (a^b)^c.
     if (simplifyParens(expr).indexOf("^")> 0 )
     { 
        String masked = simplifyParens(expr);
        int expIdx = masked.lastIndexOf("^");
        String left  = masked.substring(0, expIdx);
        String right = masked.substring(expIdx + 1);
        
        ans=null;
        if (evaluateComplex(unmaskOperators(left)) != null)
          ans =  (evaluateComplex(unmaskOperators(left))).pow(evaluateComplex(unmaskOperators(right)));
        return ans;
    }   
   
    // a function call such as sin(...)
    int firstParen = expr.indexOf('(');
    // Text counts as a function call only if a name comes before the first '(' and everything from
    // that '(' on is one enclosing group. Anything else falls back to Complex.I.
    if ( firstParen > 0 && (matchingParen( expr.substring(firstParen) )==-2)  )
      ans = evalFunction(expr);
    else 
      ans = Complex.I;
    
    return ans;
  }
  
  
  /**
    * Evaluate Predefined Function
    */
  public final Complex evalFunction(final String call)
  {
    // The name is everything before the first '(' and the argument keeps its parentheses, which
    // evaluateComplex strips. A null argument returns null before any function is applied.
    final String masked = simplifyParens(call);
    
    // Masking leaves parentheses and length unchanged, so the '(' index found in masked also holds
    // for call. A call with no '(' makes substring throw, and evaluateComplex never passes one.
    int open = masked.indexOf("(");  
    final String fname = call.substring(0,open);
    final String param  = call.substring(open);
    
    Complex ans = null;
    // Each branch below evaluates param again instead of reusing this result.
    if (evaluateComplex(unmaskOperators(param)) == null)
      return ans;
      
      
    // re and im return the real or the imaginary part as a real-valued Complex.
    if ( fname.equalsIgnoreCase("re")  )
      ans = new Complex((evaluateComplex(unmaskOperators(param))).real, 0.0);
      
    else if ( fname.equalsIgnoreCase("im")  )
      ans = new Complex((evaluateComplex(unmaskOperators(param))).imaginary, 0.0);
      
    else if ( fname.equalsIgnoreCase("cis") || fname.equalsIgnoreCase("\u2220") )
      ans = (evaluateComplex(unmaskOperators(param))).cis();
      
    else if ( fname.equalsIgnoreCase("sqrt") || fname.equalsIgnoreCase("\u221a") )  
      ans = (evaluateComplex(unmaskOperators(param))).sqrt();
      
    else if ( fname.equalsIgnoreCase("\u00b3\u221a") )  
      ans = (evaluateComplex(unmaskOperators(param))).powReal(1.0 / 3.0);
      
    else if ( fname.equalsIgnoreCase("log")) // base 10 logs
      ans = (evaluateComplex(unmaskOperators(param))).log().divide(new Complex(Math.log(10.0), 0.0)  );
    
    /**
    * Base 2 Logarithm
    */
    else if ( fname.equalsIgnoreCase("log2")) // base 2 logs
      ans = (evaluateComplex(unmaskOperators(param))).log().divide(new Complex(Math.log(2.0), 0.0)  );
    
    /**
    * Base e, Natural Logarithm 
    */
    else if ( fname.equalsIgnoreCase("ln") ) // base e logs
      ans = (evaluateComplex(unmaskOperators(param))).log();
    
    /**
    * Base 10 exponentiation
    */
    else if ( fname.equals("E") ) 
      ans = new Complex(10.0, 0.0).pow( evaluateComplex(unmaskOperators(param)) );
    
    /**
    * Base e
    */
    else if ( fname.equalsIgnoreCase("exp") ) 
      ans =  evaluateComplex(unmaskOperators(param)).exp();
      
    else if ( fname.equalsIgnoreCase("\u03b3") || fname.equalsIgnoreCase("gma"))
      ans =  (evaluateComplex(unmaskOperators(param))).gamma();
      
    else if ( fname.equalsIgnoreCase("!"))
      ans =  (Complex.ONE.add(evaluateComplex(unmaskOperators(param)))).gamma();
      
    else if ( fname.equalsIgnoreCase("psi")  || fname.equalsIgnoreCase("\u03c8") || fname.equalsIgnoreCase("\u03a8"))  // psiFn
      ans =  (evaluateComplex(unmaskOperators(param))).digamma();
      
    else if ( fname.equalsIgnoreCase("\u03b6")  )  //  Riemann zeta function...
    {
      // A zero imaginary part goes to the real helper. Otherwise the real part picks one of four
      // methods: above 5, above -3, above -148.1, and everything lower.
      Complex z = evaluateComplex(unmaskOperators(param));
      if (z.imaginary == 0.0 ) // use pure real function
           return new Complex(zeta(z.real), 0.0);
           
      Complex zsum = new Complex(0.0,0.0);
      int N = 100000;
      
      boolean zsumChanging;         
      double subsum_diff;
      double pow2;
      
      // The alternating series Σ (-1)^(n-1) n^(-z) is divided by den = 1 - 2^(1-z) to give the
      // result. Terms run from n = 1 up to 100000 and stop early once a term's scaled change falls
      // below the threshold.
      if (z.real > 5)
      {
        N = 100000;
        Complex den = Complex.ONE.subtract(new Complex(2.0,0.0).pow(Complex.ONE.subtract(z)));        
          zsumChanging = true;
              for (int n=1; n<= N && zsumChanging; ++n)
                {
                   Complex old_zsum = zsum;
                   // Even n subtract and odd n add, which gives 1 - 2^-z + 3^-z - ...
                   if ( n % 2 == 0 ) 
                    zsum = zsum.subtract(new Complex(n,0.0).pow((z.negate())) );  
                   else 
                    zsum = zsum.add(new Complex(n,0.0).pow((z.negate())) );  
                   
                   subsum_diff = zsum.subtract(old_zsum).divide(den).modulus();                 
                   zsumChanging = !( subsum_diff < 1e-18 ); // stop once the change is below 1e-18
                }
                          
          return  zsum.divide(den);
      }
      
      // For real parts in (-3, 5], outer term n is Σ_k (-1)^k C(n,k) (k+1)^(-z) weighted by
      // 1/2^(n+1), for n = 0 to 550. It uses the same early stop and the same division by den.
      if (z.real > -3)
      {
        N = 550;
        Complex den = Complex.ONE.subtract(new Complex(2.0, 0.0).pow(Complex.ONE.subtract(z)));
        zsumChanging = true; 
        for (int n=0; n<=N && zsumChanging; ++n)
        {
                Complex old_zsum = zsum;
                double choose; Complex subsum_k;  Complex  subsum_j = new Complex(0.0,0.0);
                for (int k=0; k<=n; ++k)
                {
                    choose = binomial( n,k) ; 
                    subsum_k = (new Complex(choose,0.0)).divide( (new Complex(k+1,0.0)).pow(z) );                                    
                    // Odd k is negated, which gives the alternating binomial sign.
                    if (k%2 != 0) subsum_k = subsum_k.negate();
                    subsum_j = subsum_k.add(subsum_j);                        					
                }                    
                // Example: n = 0 has one inner term C(0,0)/1^z = 1, weighted by 1/2, so the first
                // partial sum is 0.5 before division by den.
                pow2 = Math.pow(2.0, (n + 1) );
                zsum =  zsum.add( subsum_j.divide(new Complex(pow2,0.0)) );
                
                subsum_diff = zsum.subtract(old_zsum).divide(den).modulus();                    
                zsumChanging =  !( subsum_diff < 1e-18 );   
        } 
                           
         return zsum.divide(den);
      }
      // For real parts in (-148.1, -3], y^(-z)/sinh(πy) is summed as rectangles of width 0.01 at y
      // = 0.01, 0.02, … up to 120, and the sum is then multiplied by sin(πz/2)/(2^(1-z) - 1).
      if (z.real > -148.1)
      {
          N = 120;
          float dx = 0.01F;
          // steps is a float near 12000, because 0.01F is not exact, so the loop runs about 12000
          // points.
          float steps = N / dx;
          Complex den = new Complex(2.0,0.0).pow(Complex.ONE.subtract(z));
          den =  z.scale(Math.PI / 2.0).sin().divide(den.subtractReal(1.0));
          Complex nsum = new Complex(0.0,0.0);  
          for (int n=1; n<=steps; ++n)
          { 
             double yp = n * dx; 
             Complex kern =  (new Complex(yp,0.0)).pow(z.negate());
             kern = kern.divide( (new Complex(Math.PI*yp,0.0)).sinh() );
             nsum =  nsum.add(kern.scale(dx));           
          } 

         return nsum.multiply(den);
      }      
      
      // For the lowest real parts, the result is 1/2 + 1/(z-1) plus a trapezoid sum of z.zeta(y)
      // for y from 0 to 40. x0 and y0 hold the real and imaginary parts of that leading term.
      Complex reciprocal = (z.subtract(Complex.ONE)).inverse();
      
      double x0 = 0.5 + reciprocal.real ; // real origin for numerical integration 
      double  y0 = 0.0 + reciprocal.imaginary ; // imaginary origin for numerical integration 
      
      N = 40000;
      // The endpoints get half weight: (f(1e-6) + f(40)) × 0.0005, half of the 0.001 step, with
      // 1e-6 taking the place of 0. The loop then adds the interior points 0.001 through 39.999
      // and stops early if a step's change falls below 1e-18.
      Complex ysum = (z.zeta(1E-6)).add(z.zeta(0.001*N)).multiply(new Complex(0.0005,0.0));
      
      boolean ysumChanging = true;
      for (int n=1; n<N && ysumChanging; ++n)
      {
                double yp = 0.001*n;
                Complex kern = z.zeta(yp);
                Complex old_ysum = ysum;
                ysum =  ysum.add(kern.multiply(new Complex(0.001,0.0)));
                double ysum_diff = ysum.subtract(old_ysum).modulus();               
                ysumChanging =  !( ysum_diff < 1E-18 );                                             
      }

      return new Complex(ysum.real + x0, ysum.imaginary + y0);
    } // End zeta function
      
     
    else if (fname.equalsIgnoreCase("sin")  ) 
      ans = (evaluateComplex(unmaskOperators(param))).sin(); 
     
    else if ( fname.equalsIgnoreCase("cos"))
      ans = (evaluateComplex(unmaskOperators(param))).cos(); 
     
    else if ( fname.equalsIgnoreCase("tan"))
      ans = (evaluateComplex(unmaskOperators(param))).tan(); 
     
    else if ( fname.equalsIgnoreCase("cot"))
      ans = ((evaluateComplex(unmaskOperators(param))).tan()).inverse(); 
     
    else if ( fname.equalsIgnoreCase("sec")  )
      ans = ((evaluateComplex(unmaskOperators(param))).cos()).inverse(); 
     
    else if ( fname.equalsIgnoreCase("csc") )
      ans = ((evaluateComplex(unmaskOperators(param))).sin()).inverse(); 
    
     
    else if ( fname.equalsIgnoreCase("asin") || fname.equalsIgnoreCase("sin\u207b\u00b9") )  
      ans = ((evaluateComplex(unmaskOperators(param))).arcsin());
      
    else if ( fname.equalsIgnoreCase("acos") || fname.equalsIgnoreCase("cos\u207b\u00b9"))
      ans = (((evaluateComplex(unmaskOperators(param))).arcsin()).scale(-1.0)).addReal(degreeMode ? 90.0 : Math.PI / 2.0 );

    else if ( fname.equalsIgnoreCase("atan") || fname.equalsIgnoreCase("tan\u207b\u00b9"))
      ans = ((evaluateComplex(unmaskOperators(param))).arctan());  
     
    else if ( fname.equalsIgnoreCase("acot") || fname.equalsIgnoreCase("cot\u207b\u00b9"))
      ans = ((((evaluateComplex(unmaskOperators(param))).arctan()).scale(-1.0)).addReal(degreeMode ? 90.0 : Math.PI / 2.0 ));
      
    else if ( fname.equalsIgnoreCase("asec") || fname.equalsIgnoreCase("sec\u207b\u00b9"))
      ans = (((((evaluateComplex(unmaskOperators(param))).inverse()).arcsin()).scale(-1.0)).addReal(degreeMode ? 90.0 : Math.PI / 2.0 )); 
    
    else if ( fname.equalsIgnoreCase("acsc") || fname.equalsIgnoreCase("csc\u207b\u00b9"))
      ans =  (((evaluateComplex(unmaskOperators(param))).inverse()).arcsin()); 
     

    /**  
    * Hyperbolic Functions
    */
  
    else if ( fname.equalsIgnoreCase("sinh") )
      ans = (evaluateComplex(unmaskOperators(param))).sinh(); 
     
    else if ( fname.equalsIgnoreCase("cosh") )
      ans = ((evaluateComplex(unmaskOperators(param))).multiply(Complex.I)).cos(); // cosh(x) = cos(ix)
      
    else if ( fname.equalsIgnoreCase("tanh") )
      ans = ((((evaluateComplex(unmaskOperators(param))).multiply(Complex.I)).tan()).multiply(Complex.I)).negate();    // tanh(x) = -i tan(ix) 
     
    else if ( fname.equalsIgnoreCase("coth") )
      ans = (((((evaluateComplex(unmaskOperators(param))).multiply(Complex.I)).tan()).inverse()).multiply(Complex.I));
    
    else if ( fname.equalsIgnoreCase("sech")  )
      ans = ((((evaluateComplex(unmaskOperators(param))).multiply(Complex.I)).cos()).inverse());
    
    else if ( fname.equalsIgnoreCase("csch") )
      ans = (((((evaluateComplex(unmaskOperators(param))).multiply(Complex.I)).sin()).inverse()).multiply(Complex.I));
      
    else if ( fname.equalsIgnoreCase("asinh") || fname.equalsIgnoreCase("sinh\u207b\u00b9")  )
    {
     Complex param_comp = evaluateComplex(unmaskOperators(param));
     ans = ((param_comp.powReal(2.0).addReal(1.0)).sqrt().add(param_comp)).log(); // ( x + sqrt(x^^2 +1) ).log()
    }
    else if ( fname.equalsIgnoreCase("acosh") || fname.equalsIgnoreCase("cosh\u207b\u00b9"))
    {
     Complex param_comp = evaluateComplex(unmaskOperators(param));
     ans = ((param_comp.powReal(2.0).subtractReal(1.0)).sqrt().add(param_comp)).log(); // ( x + sqrt(x^^2 -1) ).log()
    }
    else if ( fname.equalsIgnoreCase("atanh") || fname.equalsIgnoreCase("tanh\u207b\u00b9"))
    {
     Complex  param_comp = evaluateComplex(unmaskOperators(param));
     ans = (((param_comp.addReal(1.0)).divide(Complex.ONE.subtract(param_comp))).log()).scale(0.5); // 0.5 ( (1 + x)/(1 - x) ).log()
    }
    else if ( fname.equalsIgnoreCase("acoth") || fname.equalsIgnoreCase("coth\u207b\u00b9"))
    { 
     Complex  param_comp = evaluateComplex(unmaskOperators(param));
     ans = (((param_comp.addReal(1.0)).divide((param_comp.subtract(Complex.ONE)))).log()).scale(0.5); // 0.5 ( (1 + x)/(x - 1) ).log()
    }
    else if ( fname.equalsIgnoreCase("asech") || fname.equalsIgnoreCase("sech\u207b\u00b9") )
    {
     Complex param_comp = evaluateComplex(unmaskOperators(param));
     ans = ((((Complex.ONE.subtract(param_comp.powReal(2.0))).sqrt()).addReal(1.0)).divide(param_comp)).log(); // ( (1 + sqrt(1-x^^2)) / x ).log()
    }    
    else if ( fname.equalsIgnoreCase("acsch") || fname.equalsIgnoreCase("csch\u207b\u00b9") )
    {
     Complex param_comp = evaluateComplex(unmaskOperators(param));
     ans = ((((Complex.ONE.add(param_comp.powReal(2.0).inverse())).sqrt()).add(param_comp.inverse())).log()); // ( sqrt(1 + (x^^2)^^-1) + 1/x ).log()
    }                                                                  
                  

    else if (fname.equalsIgnoreCase("abs") )
    {
        ans = new Complex( (evaluateComplex(unmaskOperators(param))).modulus(), 0.0); 
    }
    else if (fname.equalsIgnoreCase("round") )
    {
        ans = (evaluateComplex(unmaskOperators(param)));
        // Rounding, floor and ceiling act on the real and imaginary parts separately. gint and
        // lint are aliases for floor and ceil.
        ans = new Complex( (Math.round(ans.real)) , Math.round(ans.imaginary));
    }
    else if (fname.equalsIgnoreCase("floor") ||  fname.equalsIgnoreCase("gint") )
    {
        ans = (evaluateComplex(unmaskOperators(param)));
        ans = new Complex( (Math.floor(ans.real)) , Math.floor(ans.imaginary));   
    }
    else if (fname.equalsIgnoreCase("ceil") || fname.equalsIgnoreCase("lint") )
    {
        ans = (evaluateComplex(unmaskOperators(param)));
        ans = new Complex( (Math.ceil(ans.real)) , Math.ceil(ans.imaginary));   
    }
 
    else ans = new Complex(44.0, 77.0); 
    
    return ans;   
  }
   
  /**
   * Returns expr0 with every operator inside a parenthesized group masked as a letter (+ X, ~ Y, *
   * Z, / V, ^ W), while top-level operators and all parentheses stay in place, so indexes into the
   * result match the input. When one group encloses the whole text, its outer pair is removed
   * first, which shortens the result by two. Text passed through here must not contain X, Y, Z, V
   * or W, because unmaskOperators turns those letters into operators.
   */
  public static String simplifyParens(final String expr0)
  { 
    StringBuilder result =  new StringBuilder();   // like expr but with operators between parentheses changed to X,Y,Z,V,W
    StringBuffer expr = new StringBuffer(expr0); 
    // The code reads matchingParen's result as the index of the ')' that closes the first group.
    // It reads -2 as one group spanning the whole text, and any other negative value as no
    // parentheses at all.
    int lastAfterInnerParen = matchingParen(expr.toString());
    
    if (lastAfterInnerParen==-2)   // if ONLY outermost parentheses surround the string
    {
          return simplifyParens(expr.toString().substring(1,expr.length()-1));
    }
    if (lastAfterInnerParen < 0 )    // no parentheses in the string
    { 
        return expr0;
    }
      
    // Each pass copies the text before the first group unchanged, appends the group with its
    // operators masked, and carries on with the text after it. Nested groups are masked as part of
    // their enclosing group. Example: "(1+2)*(3^4)" yields "(1X2)", then "*" and "(3W4)", giving
    // "(1X2)*(3W4)".
    do 
    { 
        lastAfterInnerParen = matchingParen(expr.toString());   
   
          if (lastAfterInnerParen < 0)
          {  
             result.append(expr);     
             return result.toString();
          }
          int open = expr.toString().indexOf("(");
                
          result =  (result.append( expr.toString().substring(0, open))); 
          String inside_paren  = expr.toString().substring(open, lastAfterInnerParen+1);
          
          // The five replacements run one after another. Their order does not matter because all
          // the symbols and letters are distinct.
          StringBuffer to_mask = new StringBuffer(inside_paren.replace('+', 'X')); 
          inside_paren = to_mask.toString().replace('~','Y');
          to_mask.setLength(0); to_mask.append(inside_paren);
          inside_paren = to_mask.toString().replace('*', 'Z');
          to_mask.setLength(0); to_mask.append(inside_paren);
          inside_paren = to_mask.toString().replace('/', 'V');
          to_mask.setLength(0); to_mask.append(inside_paren);
          inside_paren = to_mask.toString().replace('^', 'W');
          to_mask.setLength(0); to_mask.append(inside_paren);
          
          result =   (result.append( to_mask.toString()));                    
          
          String right_of_paren = expr.toString().substring(lastAfterInnerParen+1);
          expr.setLength(0); expr.append(right_of_paren);         
    } 
    while ( (lastAfterInnerParen)>0 );
      
    return result.toString();
  }
   
  /**
   * Undoes simplifyParens' masking letter for letter. It runs on each side after a split so that
   * the recursive call sees the inner operators again.
   */
  public static String unmaskOperators(final String masked)
  { 
      StringBuffer unmasked = new StringBuffer(masked.replace('X', '+'));
      String text = unmasked.toString().replace('Y', '~');
      unmasked.setLength(0); unmasked.append(text);
      text = unmasked.toString().replace('Z', '*');
      unmasked.setLength(0); unmasked.append(text);
      text = unmasked.toString().replace('V', '/');
      unmasked.setLength(0); unmasked.append(text);
      text = unmasked.toString().replace('W', '^');
      unmasked.setLength(0); unmasked.append(text);

      return  unmasked.toString();
  }
 
  
  /**
   * The superclass is built from "1". setExpression then derives every string form from s, and
   * validate checks the resulting body.
   */
  public ExpressionEvaluator(final String s)
  {
    super("1");
    setExpression(s);
    validate(body);
  }
  
  
  @Override
  public void setExpression(final String expr)
  {    
    StringBuffer sb = new StringBuffer( MathUtil.replaceConstants( MathUtil.stripSpaces(expr)) );
    
    normalized = sb.toString();

    // A literal ~ is rejected because ~ is the subtraction marker evaluateComplex splits on. The error
    // carries the text before it.
    if (expr.contains("~"))
    {
       throw new ExpressionException("Invalid Operator: ", "~", normalized.substring(0, normalized.indexOf("~")) );
    }

    // The parenthesized text gets implicit '*' inserted and its tokens spaced, so the later
    // replacements can match spaced patterns such as "^ -1 * ".
    String parenthesized = MathUtil.parenthesize(normalized);

    String spaced = MathUtil.spaceTokens(insertMultiplyAfter(insertMultiplyBefore(parenthesized)));   
    
    sb.setLength(0); sb.append(spaced);
    MathUtil.stripSpaces(sb.toString());
    
    // body drops the first and last characters of the spaced text and has its minus signs
    // restored. evaluateComplexAt substitutes into this form.
    body =  MathUtil.restoreMinus( sb.toString().substring(1, sb.length()-1));    
      
    // Minus signs become -1* products
    spaced = MathUtil.replaceAll(sb.toString(), "-", "-1 * ");
    sb.setLength(0); sb.append(spaced);
    
    // A negated exponent goes back to a plain sign. "2 ^ - 3" first becomes "2 ^ -1 *  3" and then
    // "2 ^ - 3" again, so it is not split at * as 2^-1 times 3.
    spaced = MathUtil.replaceAll(sb.toString(), "^ -1 * ", "^ -");
    sb.setLength(0); sb.append(spaced);
    
    // Division by a negated term moves the -1 ahead of the '/': "a / - b" becomes "a / -1 *  b"
    // and then "a * -1 /  b". This avoids "a/-1*b", which the * split would group as (a/-1)*b.
    spaced = MathUtil.replaceAll(sb.toString(), "/ -1 *", "* -1 /");
    sb.setLength(0); sb.append(spaced);
    
    expression = MathUtil.stripSpaces(sb.toString());
    
    // π and e become numeric literals in numericExpr, the form evaluateComplex consumes.
    numericExpr = MathUtil.replaceWithValue(expression, "\u03C0", Math.PI, true);
    numericExpr = MathUtil.replaceWithValue(numericExpr, "e",  Math.E,  true);
    
    // processed is built from normalized alone, not from the forms above.
    processed = MathUtil.stripSpaces(MathUtil.restoreMinus( MathUtil.convertNegatives(normalized)));
    
  }


  /**
   * Evaluates the expression with x and t replaced by the given real value.
   */
  public Complex evaluateComplexAt(double value)
  {
    // The point's string form, with commas removed and wrapped in parentheses, takes the place of
    // each x and t.
    Complex point = new Complex(value, 0.0);
    // E( function calls are protected while E notation becomes *10^
    String s = MathUtil.replaceAll(MathUtil.replaceAll(MathUtil.replaceAll(
        MathUtil.replaceWithContext(MathUtil.replaceWithContext(body, "x",
            new StringBuilder("(").append(point.toString().replace(",", "")).append(")").toString(), true), "t",
            new StringBuilder("(").append(point.toString().replace(",", "")).append(")").toString(), true),
        "E(", "QQ("), "E", "*10^"), "QQ(", "E(");
    // A new instance runs setExpression again on the substituted text, so implicit multiplication
    // and minus handling also apply around the inserted value.
    return evaluateComplex(new ExpressionEvaluator(s).numericExpr);
  }

  
    /*
    * Return true if s can be interpreted as an operand:  Any real number, a constant or symbol, or empty
    */
  public static boolean isOperand(String s)
  {
     // Text is cut at the first ')' only when it comes after index 0. So "3)" is tested as "3",
     // while ")" alone fails the parse below.
     if (s.indexOf(")") > 0)
        s = s.substring(0, s.indexOf(")"));
        
     if ( s.equals("i") ||  s.equals("-i") || s.equals("j") ||s.equals("-j") || s.equals("x") || 
                       s.equals("-x") || s.equals("") || s.equals("D") ||s.equals("-D") || s.equals("E")||s.equals("-E") || 
                       s.equals("F") ||s.equals("-F") || s.equals("G") ||s.equals("-G") || s.equals("H")||s.equals("-H") ||  
                       s.equals("I") ||  s.equals("-I") ||s.equals("e") ||s.equals("-e") || s.equals("\u03c0")|| s.equals("-\u03c0") || 
                       s.equalsIgnoreCase("Infinity")||s.equalsIgnoreCase("-Infinity")|| s.equals("-\u221e")
                       ||s.equalsIgnoreCase("valueSTO") ||s.equalsIgnoreCase("-valueSTO"))
        return true;
      
     try
     {
        // Anything Double.valueOf accepts also counts, including forms such as "1e5" and "NaN".
        Double.valueOf(s);
        return true;
     }
     catch (NumberFormatException e)
     {
        return false;
     }
      
  }// EOM
  
   
  /**
   * Puts implicit multiply symbols back into expression string, while considering degenerate functional/function designations.
   */
  @Override
  public  String normalizeImplicit( final String expr)
  {
    // Runs the same two passes setExpression uses, inserting '*' before operands first and then
    // after them.
    return insertMultiplyAfter( insertMultiplyBefore(expr) );
  }

  /**
   * Puts implicit multiply symbols back into expression string, while considering degenerate functional/function designations.
   */
  @Override
  public String insertMultiplyBefore(final String expr)
  {
   StringBuilder exprNew = new StringBuilder(expr);
   int lenOfFnName; int lenOfPrevFnName;
         
    // curr covers indices 1 to length−2 only. Function names are skipped whole. A '*' is inserted
    // before a name, before a '(' that does not follow a function name, before a digit that
    // follows a non-digit, and before a non-numeric operand, each only when isPrefixable accepts
    // the previous char.
    for (int i = 1; i < exprNew.length() - 1; i++)
    {
            // The bound is read again on every pass because each insert lengthens the builder.
            // Example: if isPrefixable accepts '2', "2(3)" becomes "2*(3)".
            char curr = exprNew.charAt(i);  char prev =  exprNew.charAt(i-1); // chars[i], chars[i - 1]
            
            lenOfFnName=functionPrefixLength( ""+exprNew.substring(i,exprNew.length()) );
            lenOfPrevFnName=functionSuffixLength( ""+exprNew.substring(0,i) );
            // After an insert, the name starts at i+1, and adding its length leaves i on its last
            // character, so the increment moves just past it and the name's letters are never
            // split. When no '*' is inserted, i lands on the character after the name, and the
            // increment passes over that character without examining it.
            if ((lenOfFnName>0) && (isPrefixable(prev)))
            {
                 exprNew.insert(i, "*");
                 i += lenOfFnName;
            }
            else if (lenOfFnName > 0)
                 i += lenOfFnName;
            else if ((curr=='(' && (lenOfPrevFnName <= 0) && isPrefixable(prev))  
                         || 
                    (MathUtil.isNumberChar(curr) && isPrefixable(prev) && !MathUtil.isNumberChar(prev))
                
                || (isOperand(""+curr) && ! MathUtil.isNumberChar(curr) && isPrefixable(prev))
                )   
                
            { exprNew.insert(i, "*");   ++i;    }
         
     }  // for i   
     return ""+exprNew;
   }
   
  /**
   * Puts implicit multiply symbols back into expression string, while considering degenerate functional/function designations.
   */
  @Override
  public String insertMultiplyAfter(final String expr)
  {
    StringBuilder exprNew = new StringBuilder(expr);

    int fnLen=0; 
         
    // i stops at length-2, so next always exists, and the first and last characters are never
    // examined as curr.
    for (int i = 1; i < exprNew.length() - 1; i++)
        {
            char curr = exprNew.charAt(i); 
    
            char next =  exprNew.charAt(i+1);
            fnLen = 0;
            fnLen = functionPrefixLength( ""+exprNew.substring(i,exprNew.length()) );  
            
            // After the skip, i sits on the character after the name, and the loop increment
            // passes over that character as well.
            if (fnLen > 0)
            {i += fnLen; continue; }   // skip over a function name
            
            if ( isOperand(""+curr)  ||  curr == ')' )
            {
             // After an operand character or ')', a '*' goes before a next character that is not
             // part of a number and that isPostfixable accepts. For example, ")(" becomes ")*("
             // when '(' is accepted, and i then steps over the inserted '*'.
             if (!MathUtil.isNumberChar(next) && isPostfixable(next)) {
                 exprNew.insert(i + 1, "*");
                 i++;
               }
            }
        }
     return ""+exprNew;
   }
     
}// EOC
