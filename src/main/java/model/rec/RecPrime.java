/*
 * Holds the two parts g and h of primitive recursion, printed back as @R(g,h).
 */
package model.rec;

/**
 * Primitive recursion @R(g,h).
 */
public class RecPrime implements RecBody {
	RecBody g;
	RecBody h;

	public RecPrime(RecBody g, RecBody h) {
		this.g = g;
		this.h = h;
	}

	public String toString() {
		return "@R(" + g + "," + h + ")";
	}
}
