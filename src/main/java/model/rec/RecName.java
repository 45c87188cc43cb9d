package model.rec;

/**
 * A call of a function of the program, by its name.
 */
public class RecName implements RecBody {
	String name;

	public RecName(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
