package main;

/**
 * Character classes of the parsers.
 */
public class StringWork {

	public static boolean isAlfa(char c) {
		return Character.isLetter(c);
	}

	public static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	public static boolean isIden(char c) {
		return isAlfa(c) || isDigit(c);
	}

	/**
	 * Not empty, a letter first, then letters and digits.
	 */
	public static boolean isIdentifer(String s) {
		if (s.isEmpty() || !isAlfa(s.charAt(0))) return false;
		for (int i = 1; i < s.length(); i++) {
			if (!isIden(s.charAt(i))) return false;
		}
		return true;
	}
}
