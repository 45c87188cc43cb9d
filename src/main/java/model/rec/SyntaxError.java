package model.rec;

/**
 * Thrown by the parser of function bodies; the message tells what was wrong.
 */
public class SyntaxError extends Exception {
	private static final long serialVersionUID = 1L;

	public SyntaxError(String message) {
		super(message);
	}
}
