package model.rec;

import model.Command;

/**
 * One function of a recursive program: its name, the body text and what the checks found.
 */
public class Function implements Command {
	String name;
	String txBody;
	RecBody body = null;
	/** -1 until the rank is set */
	int rank = -1;
	boolean isConst = false;
	boolean iswf = true;
	String errorText = "";

	public Function(String name, String txBody) {
		this.name = name;
		this.txBody = txBody;
	}

	public String getName() {
		return name;
	}

	public int getRank() {
		return rank;
	}

	public boolean getisConst() {
		return isConst;
	}

	public void setBody(RecBody body) {
		this.body = body;
	}

	public String toString() {
		return name + " = " + txBody + " : rank=" + rank + " isConst=" + isConst + " iswf=" + iswf + " " + errorText;
	}
}
