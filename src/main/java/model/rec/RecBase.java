package model.rec;

/**
 * A base function: z1, a1, or the selection iNM (b = N, wh = M); b = wh = 0 for z1 and a1.
 */
public class RecBase implements RecBody {
	String name;
	int b = 0;
	int wh = 0;

	public RecBase(String id) {
		name = id;
		if (id.charAt(0) == 'i') {
			b = id.charAt(1) - '0';
			wh = id.charAt(2) - '0';
		}
	}

	public String toString() {
		return name;
	}
}
