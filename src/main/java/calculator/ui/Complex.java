/*
 * Complex numbers for the calculator, held as public real and imaginary parts plus a cached
 * argument. Arithmetic returns new instances, and the transcendental functions are built from log,
 * exp and the MathUtil real trig and hyperbolic helpers. The argument follows MathUtil.degreeMode,
 * and so do log and pow, which use it. Gamma and digamma hand real inputs to MathUtil and use a
 * truncated product or series otherwise. toString formats through Calculator's static
 * decimalPlaces and notation.
 */
package calculator.ui;

import com.syrotec.calculator.scientificrpro.Calculator;

public class Complex {
   /**
    * argument keeps the value of the last argument() call, so it reflects the degree mode in force
    * at that moment.
    */
   public double real=0, imaginary = 0, argument=0;
   public final static Complex I=new Complex(0,1), ONE=new Complex(1,0);
   public Complex(double re, double im) {real=re;imaginary = im; argument=this.argument();}

   public Complex log() {
      // Principal logarithm ln|z| + i·arg z; the imaginary part comes from argument(), so it is in
      // degrees when MathUtil.degreeMode is set.
      return new Complex(Math.log(modulus()),argument());
   }

   public Complex add(Complex c) {
      return new Complex(real+c.real, imaginary+c.imaginary);
   }

   public Complex addReal(double d) {
      return add(new Complex(d, 0));
   }
   public final Complex subtractReal(double d) {
      return subtract(new Complex(d, 0));
   }

   /**
    * atan2 keeps the angle between -π and π, or -180 and 180 in degree mode; e.g. (0,1) gives π/2,
    * or 90.
    */
   public double argument() {
      double r;
      
      if (MathUtil.degreeMode)
      {
    	   
           double[] argRe= new double[2];
           argRe[0]=Math.atan2(imaginary,real);
           argRe[0]=argRe[0]*180/Math.PI;
           r= argRe[0];
      }
        else
      r= Math.atan2(imaginary,real);
      argument = r;
      return r;
   }

   public Complex multiply(Complex c) {

	   // Branches with zero parts skip products that would be zero; e.g. (0+2i)(0+3i) takes the
	   // first branch and gives -6.
	   if (real == 0 && c.real == 0)
		   return new Complex (-imaginary*c.imaginary, 0);
	   else if (real == 0 && c.imaginary == 0)
		   return new Complex (0, imaginary * c.real);
	   else if (imaginary == 0 && c.real == 0)
		   return new Complex (0, real * c.imaginary);
	   else if (imaginary == 0 && c.imaginary == 0)
		   return new Complex (real * c.real, 0);
	   else if (imaginary == 0)
		   return new Complex (real * c.real, real * c.imaginary);
	   else
		   return new Complex (real*c.real - imaginary*c.imaginary, imaginary*c.real + real* c.imaginary);
   }
   
   public Complex powReal(double exponent) {
	   return pow(new Complex(exponent,0));
   }

   public Complex pow(Complex c) {
      	// integer powers of i are returned exactly
      	if (real==I.real && imaginary==I.imaginary && c.imaginary == 0 && c.real == Math.round(c.real))
      	{
     		// Java's remainder keeps the sign, so a negative exponent such as -1 matches no case
     		// and takes the log-exp path; i^6 gives 6 % 4 = 2, so -1.
     		switch ((int)(c.real%4))
     		{
     		case 0: return ONE;
     		case 1: return I;
     		case 2: return (ONE).negate();
     		case 3: return (I).negate();
     		}
      	}
      
      // General case z^c = exp(c·log z).
      return log().multiply(c).exp();
   }

   public Complex exp() {
      // e^(x+iy) = e^x·(cos y + i sin y).
      double phi=imaginary;
      double realR=MathUtil.cosOf(phi);
      double imagR=MathUtil.sinOf(phi);
      return new Complex(realR,imagR).scale(MathUtil.exp(real));
   }

   public Complex divide(Complex c) {
	  // 0/0 gives NaN, and any other value over zero gives real +Infinity, whatever its sign.
	  if (modulus() == 0 && c.modulus()==0)
		  return new Complex(Double.NaN,0);
      if (c.modulus() == 0)
    	  return new Complex(Double.POSITIVE_INFINITY,0);

      // Otherwise (a+bi)/(c+di) = ((ac+bd) + (bc−ad)i)/(c²+d²), with shortcuts for zero parts;
      // e.g. (6+4i)/(2+0i) takes the second branch and gives 3+2i.
      if (real == 0 && c.imaginary == 0)
    	  return new Complex(0, imaginary/c.real);
      else if (c.imaginary == 0)
    	  return new Complex(real/c.real, imaginary/c.real);
      else if (real == 0)
    	  return new Complex(imaginary*c.imaginary/c.squaredModulus(), imaginary*c.real/c.squaredModulus());
      else
    	  return new Complex((real*c.real+imaginary*c.imaginary)/c.squaredModulus(),(imaginary*c.real-real*c.imaginary)/c.squaredModulus());
   }
   
   public Complex inverse() {
      // Zero maps to +Infinity through divide.
      return ONE.divide(this);
   }   
   
   public final Complex subtract(Complex c){
      return new Complex(real-c.real, imaginary-c.imaginary);
   }
   
   public double modulus(){
      return Math.sqrt(real*real+imaginary*imaginary);
   }
   
   public final Complex scale(double d) {
      return new Complex(real*d, d*imaginary);
   }

   public Complex negate() {
      return this.scale(-1.);
   }


   public Complex cos() {
      // cos(x+iy) = cos x·cosh y − i·sin x·sinh y.
      double realR=MathUtil.cosOf(real);
      realR*=MathUtil.cosh(imaginary);
      double imagR=MathUtil.sinOf(real);
      imagR*=-1;
      imagR*=MathUtil.sinh(imaginary);
      return new Complex(realR, imagR);
   }

   public Complex sin() {
      // sin(x+iy) = sin x·cosh y + i·cos x·sinh y.
      double realR=MathUtil.sinOf(real);
      realR*=MathUtil.cosh(imaginary);
      double imagR=MathUtil.cosOf(real);
      imagR*=MathUtil.sinh(imaginary);
      return new Complex(realR, imagR);
   }
   public Complex sinh() {
      // sinh z = −i·sin(iz).
      return (multiply(I).sin()).multiply(I).negate();
   }   
   public Complex sqrt() {
      return this.powReal(.5);
   }
   public Complex arcsin() {
      // arcsin z = −i·log(iz + √(1 − z²)).
      return (multiply(I).add((ONE.subtract(this.powReal(2))).sqrt())).log().multiply(I).negate();
   }

   public final Complex zeta(double t) {
      // Gives 2·sin(s·arctan t) / ((t²+1)^(s/2)·(e^(2πt) − 1)) for this value s at a single point
      // t.
      final Complex sine = this.multiply(new Complex(MathUtil.arctan(t),0)).sin();
      final Complex power = new Complex( (t * t + 1) , 0).pow(this.divide(new Complex(2,0)));
      final Complex expMinusOne = new Complex(MathUtil.exp( t * 2.0 * Math.PI), 0).subtract(ONE);
      
      return sine.divide(power.multiply(expMinusOne)).multiply(new Complex(2,0));
   }

   public Complex arctan() {
      // arctan z = (i/2)·log((1 − iz)/(1 + iz)).
      return ((ONE.subtract(multiply(I))).divide((ONE.add(multiply(I))))).log().multiply(I).scale(.5);
   }

   public Complex cis(){
      // Real input uses cosOf and sinOf directly; any other input goes through e^(iz).
      if (imaginary==0)
         return new Complex(MathUtil.cosOf(real), MathUtil.sinOf(real));
      else
         return (multiply(I)).exp();
   }
   
   public Complex gamma() {
      if (imaginary == 0)
         return new Complex(MathUtil.gamma(real),0);
      else {
         final int factors = 3000;
         // truncated product of (1 + z/n) * e^(-z/n)
         Complex product = ONE;

         for(int n = 1; n<=factors; n++ ) {
            product = this.divide(new Complex( -n , 0)).exp().multiply(this.divide(new Complex(n,0)).addReal(1.)).multiply(product);
         }
         

         // The product times z·e^(γz), with γ the Euler–Mascheroni constant, approximates 1/Γ(z),
         // so the inverse gives Γ(z).
         return multiply(scale(.5772156649015329).exp()).multiply(product).inverse();

      }
   }

   

   public Complex digamma() {
	   final int steps = 2000;
	   Complex result = new Complex(0,0);
	   
	   if (imaginary == 0)
		   return new Complex(MathUtil.digamma(real),0);
	   else {
		   // Uses ψ(z) = −γ + Σ(1/(n+1) − 1/(z+n)) for n = 0..2000; the loop adds the negated
		   // terms, and the final negate restores the sign.
		   for(int n = 0; n<=steps; n++){           
			   result = (this.addReal(n).inverse().subtractReal(1/(double)(1 + n))).add(result);
		   }
		   
		   return result.addReal(0.5772156649015329).negate();
	   }
   }

   public Complex tan() {
      return this.sin().divide(this.cos());
   }

   @Override
   public String toString(){
      return format(Calculator.decimalPlaces,Calculator.notation);
   }
   
   public String format(int decimalPlaces,int notation){
      if (imaginary==0)
         return MathUtil.formatStyled(real, decimalPlaces, notation);
      else if (real == 0 && imaginary == 1)
        return "i";
      else if (real == 0 && imaginary == -1)
        return "-i";
      else if (real == 0)
         return MathUtil.formatStyled(imaginary, decimalPlaces, notation)+"i";
      else if (imaginary == 1)
    	  return MathUtil.formatStyled(real, decimalPlaces, notation) + " + " + "i";
       else if (imaginary == -1)
    		   return MathUtil.formatStyled(real, decimalPlaces, notation) + " + " + "-i";
      else if (notation == 2 || notation == 3)
    	  return MathUtil.formatStyled(real, decimalPlaces, notation)+" + "+ MathUtil.replaceAll(MathUtil.formatStyled(imaginary, decimalPlaces, notation),"E","iE");
      else
         return MathUtil.formatStyled(real, decimalPlaces, notation)+" + "+ MathUtil.formatStyled(imaginary, decimalPlaces, notation)+"i";
   }
   public final double squaredModulus(){
	   return real*real+imaginary*imaginary;
   }
}
