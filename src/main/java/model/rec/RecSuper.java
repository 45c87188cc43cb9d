/*
 * Holds a superposition: the function f and its argument bodies af, printed back in the @S
 * notation.
 */
package model.rec;

import java.util.ArrayList;

/**
 * Superposition @S(f,[a,..]): f applied to the arguments af.
 */
public class RecSuper implements RecBody {
	RecBody f;
	ArrayList<RecBody> af;

	public RecSuper(RecBody f, ArrayList<RecBody> af) {
		this.f = f;
		this.af = af;
	}

	public String toString() {
		String rs = "";
		for (int i = 0; i < af.size(); i++) {
			// Commas go only between arguments, so an empty af prints as @S(f,[]).
			if (i > 0) rs += ",";
			rs += af.get(i);
		}
		return "@S(" + f + ",[" + rs + "])";
	}
}
