/*
 * Tests the expression engine through three helpers. eval builds an ExpressionEvaluator, sets and
 * validates the text and evaluates it at 0. check compares the real and imaginary parts within a
 * tolerance. error expects an ExpressionException and compares its message, error and before
 * fields. MathUtil.degreeMode is static state shared by all tests, so the tests that switch to
 * degrees depend on the @After method switching back.
 */
package calculator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The expression engine as the panels call it (Complex.toString reads Calculator's settings). */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {

	@After
	public void radians() {
		// degreeMode is static, so without this a degree-mode test would change the results of
		// whichever tests run after it.
		MathUtil.degreeMode = false;
	}

	/** InputPanel.showNumeric's path: setExpression, validate(body), evaluateComplexAt(0). */
	private static Complex eval(String text) {
		ExpressionEvaluator tj = new ExpressionEvaluator("1");
		tj.setExpression(text);
		tj.validate(tj.body);
		// Constant expressions do not depend on the argument; 0 is only the value any variable in
		// the text would take.
		return tj.evaluateComplexAt(0);
	}

	private static void check(String text, double re, double im, double delta) {
		Complex z = eval(text);
		assertEquals(text + " (re)", re, z.real, delta);
		assertEquals(text + " (im)", im, z.imaginary, delta);
	}

	private static void check(String text, double re) {
		// The imaginary part must be 0 and both parts must match within 1e-9.
		check(text, re, 0, 1e-9);
	}

	private static void error(String text, String message, String error, String before) {
		try {
			eval(text);
			fail("no error for \"" + text + "\"");
		} catch (ExpressionException e) {
			assertEquals(text, message, e.getMessage());
			assertEquals(text, error, e.error);
			assertEquals(text, before, e.before);
		}
	}

	@Test
	public void precedenceSignsImplicitMultiplicationAndPercent() {
		check("2+3*4", 14);
		// Unary minus binds more loosely than ^, so this is -(2^2) = -4 and not 4.
		check("-2^2", -4);
		check("2(3)", 6);
		check("50%", 0.5);
		check("6/-2", -3);
		// The second minus is a sign, so this is 3 - (-2) = 5.
		check("3--2", 5);
	}

	@Test
	public void functionsFollowTheAngleMode() {
		check("sin(1)", Math.sin(1));
		// In radians acot(-1) is 3π/4, not -π/4, so the expected range is (0, π).
		check("acot(-1)", 3 * Math.PI / 4);
		MathUtil.degreeMode = true;
		check("sin(30)", 0.5);
		check("cos(60)", 0.5);
		check("tan(45)", 1);
	}

	@Test
	public void inverseFunctionsInDegrees() {
		MathUtil.degreeMode = true;
		check("acot(-1)", 135);
		check("atan(1)", 45);
		// a complex argument takes ExpressionEvaluator's own branches
		check("acot(-1+0i)", 135, 0, 1e-9);
		check("acos(0.5+0i)", 60, 0, 1e-9);
		check("asec(2+0i)", 60, 0, 1e-9);
	}

	@Test
	public void ceilFloorAndRound() {
		check("ceil(2)", 2);
		check("ceil(2.1)", 3);
		check("lint(2)", 2);
		check("floor(-1.5)", -2);
		check("gint(2.7)", 2);
		check("round(2.5)", 3);
		// A delta of 0 demands exact parts; each part is rounded on its own, with halves going up:
		// 2.5 → 3 and -1.5 → -1.
		check("round(2.5-1.5i)", 3, -1, 0);
	}

	@Test
	public void complexArithmeticAndFunctions() {
		check("(1+i)*(1-i)", 2, 0, 1e-12);
		check("sqrt(-4)", 0, 2, 1e-12);
		check("sin(1+i)", 1.2985, 0.6350, 1e-4);
		check("cos(1+i)", 0.8337, -0.9889, 1e-4);
		check("tan(1+i)", 0.2718, 1.0839, 1e-4);
		check("sinh(1+i)", 0.6350, 1.2985, 1e-4);
		check("asin(0.5+0i)", Math.PI / 6, 0, 1e-12);
		check("atan(1+0i)", Math.PI / 4, 0, 1e-12);
		check("\u0393(1+i)", 0.4980, -0.1549, 1e-3);
	}

	@Test
	public void gammaFactorialZetaAndDigamma() {
		check("\u0393(5)", 24);
		// The factorial also has a prefix form: !(4) = 4! = 24, matching Γ(5).
		check("!(4)", 24);
		check("\u0393(0.5)", Math.sqrt(Math.PI), 0, 1e-3);
		check("\u03b6(2)", Math.PI * Math.PI / 6);
		check("\u03b6(3)", 1.2020569, 0, 1e-4);
		check("\u03c8(1)", -0.5772157, 0, 1e-3);
		check("psi(2)", 0.4227843, 0, 1e-3);
		// the i of "psi" is not the imaginary unit (InputPanel's interval check)
		assertFalse(MathUtil.hasStandaloneChar(new MathUtil("psi(2)").body, "ij"));
	}

	@Test
	public void evaluateAtSmallAndLargeValues() {
		MathUtil f = new MathUtil("2x+1");
		assertEquals(1.00002, f.evaluateAt(1e-5), 1e-12);
		assertEquals(0.99998, f.evaluateAt(-1e-5), 1e-12);
		assertEquals(4.0000001e7, f.evaluateAt(2e7), 1e-5);
		// Both x and t take the argument: 3^2 + 3 = 12.
		assertEquals(12, new ExpressionEvaluator("x^2+t").evaluateComplexAt(3).real, 1e-12);
	}

	@Test
	public void formatNotationsAndDecimalPlaces() {
		Complex c = new Complex(1234.5678, 0);
		// As these expectations show, the second argument picks the layout: 0 groups thousands, 1
		// drops the separator, and 2 gives a mantissa with the requested places and a two-digit
		// exponent.
		assertEquals("1,234.57", c.format(2, 0));
		assertEquals("1234.57", c.format(2, 1));
		assertEquals("1234.5678", c.format(4, 1));
		assertEquals("1.23E03", c.format(2, 2));
		assertEquals("1.2346E03", c.format(2, 3));
		assertEquals("1.50E00 + -2.25iE00", new Complex(1.5, -2.25).format(2, 2));
		assertEquals("1.5 + -2.25i", new Complex(1.5, -2.25).format(4, 0));
		assertEquals("2.50i", new Complex(0, 2.5).format(2, 1));
		// An imaginary part of ±1 is written as i or -i without the 1.
		assertEquals("3 + i", new Complex(3, 1).format(2, 0));
		assertEquals("-i", new Complex(0, -1).format(2, 3));
	}

	@Test
	public void errorMessages() {
		// before is the text ahead of the offending token as the engine has rewritten it: spaced
		// in "2 + ", but without spaces in "1+2".
		error("", "Empty expression", "", "");
		error("(1+2", "Unbalanced Parentheses", "", "");
		error("2+", "Operand Expected:", "+___", "2 + ");
		error("sin", "Argument Expected:", "(___)", "sin ");
		error("foo(2)", "Invalid Operand: ", "foo", "");
		error("1 + 2 ~ 3", "Invalid Operator: ", "~", "1+2");
		try { // the graphs' and intervals' MathUtil
			new MathUtil("1 + 2 ~ 3");
			fail("no error for ~");
		} catch (ExpressionException e) {
			assertEquals("1+2", e.before);
		}
	}
}
