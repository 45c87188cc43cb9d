package model.rec;

import java.util.ArrayList;

import model.Command;

/**
 * A program of recursive functions.
 */
public class Recursive {
	ArrayList<Command> program;

	public Recursive(ArrayList<Command> program) {
		this.program = program;
	}

	/**
	 * The functions, one a line.
	 */
	public String toString() {
		String rs = "";
		for (int i = 0; i < program.size(); i++) {
			rs += program.get(i) + "\n";
		}
		return rs;
	}
}
