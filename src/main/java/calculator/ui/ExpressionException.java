/*
 * Unchecked exception that carries a message plus error and before text; after always starts
 * empty.
 */
package calculator.ui;

public final class ExpressionException extends RuntimeException {

	public ExpressionException(String message, String error, String before) {
		super(message);
		this.error = error;
		this.before = before;
		this.after = "";
	}

	public String error = "";
	public String before = "";
	public String after = "";
}
