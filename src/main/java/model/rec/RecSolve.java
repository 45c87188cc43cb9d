package model.rec;

/**
 * Minimization @M(g,max), max bounding the search.
 */
public class RecSolve implements RecBody {
	RecBody g;
	int max;

	public RecSolve(RecBody g, int max) {
		this.g = g;
		this.max = max;
	}

	public String toString() {
		return "@M(" + g + "," + max + ")";
	}
}
