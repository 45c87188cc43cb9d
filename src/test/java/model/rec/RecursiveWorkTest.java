/*
 * Exercises the parser and checker of recursive programs through the static methods of
 * RecursiveWork, building Function lists from name and body pairs and asserting ranks, constancy,
 * well-formedness flags and error texts. The results undefNames, recurNames and errorText are
 * static fields, so each is read right after the call before it. The last test needs a Model.db
 * file holding program 20 in the working directory.
 */
package model.rec;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Assert;
import org.junit.Test;

import db.DbAccess;
import model.Command;

/**
 * The Class RecursiveWorkTest.
 */
public class RecursiveWorkTest {

	/**
	 * A program from pairs of name and body text.
	 */
	private static ArrayList<Command> program(String... nameBody) {
		ArrayList<Command> program = new ArrayList<>();
		// Callers must pass an even count, since i + 1 indexes the body of each pair.
		for (int i = 0; i < nameBody.length; i += 2) {
			program.add(new Function(nameBody[i], nameBody[i + 1]));
		}
		return program;
	}

	/**
	 * The cast holds for programs built by the helper above, whose entries are all Function.
	 */
	private static Function function(ArrayList<Command> program, int i) {
		return (Function) program.get(i);
	}

	/**
	 * Checks a whole program: ranks and constancy of good functions, and each kind of error.
	 */
	@Test
	public void testingAll() {
		// Functions 0 to 2 are well formed, while 3 to 6 each fail one way: a body that ends
		// early, a call whose argument count misses the callee's arity, an undefined name and a
		// self-call.
		ArrayList<Command> program = program("mul", "[z1, (add: i33, i31)]", "add", "@R(i11,@S(a1,[i33]))",
				"one", "(a1: z1)", "bad", "@S(a1,[i11", "cnt", "@S(add,[i11])", "und", "nope", "rec", "rec");
		RecursiveWork.testingAll(program);
		int[] ranks = { 2, 2, 1 };
		for (int i = 0; i < 3; i++) {
			Assert.assertEquals(ranks[i], function(program, i).rank);
			Assert.assertTrue(function(program, i).iswf);
			Assert.assertEquals("", function(program, i).errorText);
		}
		// Of the good functions, add is expected not constant and one, which applies a1 to z1,
		// constant.
		Assert.assertFalse(function(program, 1).isConst);
		Assert.assertTrue(function(program, 2).isConst);
		// The prefix S:, C: or R: of each text marks the kind of check that rejected the function.
		Assert.assertEquals("S:Expecting ], found $", function(program, 3).errorText);
		Assert.assertEquals("C: <Арність 2 функції {add} не дорівнює 1 кількості аргументів [i11]> ",
				function(program, 4).errorText);
		Assert.assertEquals("R: функція nope невизначена", function(program, 5).errorText);
		Assert.assertEquals("R: функція rec рекурсивна", function(program, 6).errorText);
		for (int i = 3; i < 7; i++) {
			Assert.assertFalse(function(program, i).iswf);
		}
	}

	/**
	 * Checks one name and body, with each structural rule of evalIsWf.
	 */
	@Test
	public void analysOne() {
		ArrayList<Command> program = new ArrayList<>();
		// An empty program suffices because none of these bodies calls a named function.
		Assert.assertEquals("", RecursiveWork.analysOne(program, "f", "@R(i11,@S(a1,[i33]))"));
		Assert.assertEquals("", RecursiveWork.analysOne(program, "f", "[z1, i22]"));
		// A bad body reports its own message even when the name is also bad; only with a good body
		// does the name message appear.
		Assert.assertEquals("S:Помилка в тілі функції", RecursiveWork.analysOne(program, "1f", "@S(,"));
		Assert.assertEquals("S:Імя 1f - не ідентифікатор.", RecursiveWork.analysOne(program, "1f", "i11"));
		// Selections such as i11, i22 and i31 pass elsewhere, but i12 is rejected.
		Assert.assertEquals("C:<Функція селекції i12 - невірна>", RecursiveWork.analysOne(program, "f", "i12"));
		Assert.assertEquals("C:<Невірна арність 1 у функції операції мінімізації>",
				RecursiveWork.analysOne(program, "f", "{i11}"));
		// g of arity 1 with h of arity 2 is refused, the pair shown in the message, while i11 with
		// i33 inside h passes above.
		Assert.assertEquals("C:<Невідповідність арностей [1.2] у функцій операції примітивної рекурсії>",
				RecursiveWork.analysOne(program, "f", "@R(i11,i22)"));
		Assert.assertEquals("C:<Невірна арність 1:0 аргументу {i11}, і 2:1 аргументу {i22} суперпозиції>",
				RecursiveWork.analysOne(program, "f", "(i22: i11, i22)"));
	}

	/**
	 * Parses both notations into the same bodies, and keeps the message of a text that does not parse.
	 */
	@Test
	public void analysRecBody() {
		// Round brackets, square brackets and braces are shorthand that toString prints as @S, @R
		// and @M.
		Assert.assertEquals("@S(a1,[i33])", RecursiveWork.analysRecBody("(a1: i33)").toString());
		Assert.assertEquals("@R(z1,@M(i21,5))", RecursiveWork.analysRecBody("[z1, {i21, 5}]").toString());
		// Without a bound @M takes 100, and the spaces around tokens are skipped.
		Assert.assertEquals("@M(i21,100)", RecursiveWork.analysRecBody(" @M( i21 )").toString());
		// A failed parse returns null and leaves its message in the static errorText.
		Assert.assertNull(RecursiveWork.analysRecBody("@M(i21, x)"));
		Assert.assertEquals("Очікується цифра", RecursiveWork.errorText);
		// Text left after a complete body is an error too.
		Assert.assertNull(RecursiveWork.analysRecBody("i11 i11"));
		Assert.assertEquals("Не знайдено кінця рядка!", RecursiveWork.errorText);
	}

	/**
	 * Finds undefined and recursive names, and puts callees before callers.
	 */
	@Test
	public void testNamesAndTopol() {
		// c calls b and b calls a, so topol must list a, b, c in that order; x is never defined
		// and r calls itself.
		ArrayList<Command> program = program("c", "@S(b,[a])", "b", "a", "a", "i11", "u", "@S(x,[i11])", "r",
				"r");
		RecursiveWork.parseRecurOnly(program);
		RecursiveWork.testNames(program);
		Assert.assertArrayEquals(new String[] { "x" }, RecursiveWork.undefNames);
		Assert.assertArrayEquals(new String[] { "r" }, RecursiveWork.recurNames);
		Assert.assertEquals(Arrays.asList("a", "b", "c", "r", "u"), RecursiveWork.topol(program));
	}

	@Test
	public void testingDoubleNames() {
		// Each repeated name appears once in the comma-joined message, and a program without
		// repeats gives an empty string.
		Assert.assertEquals("Подвійно об`явлені a,b функції",
				RecursiveWork.testingDoubleNames(program("a", "i11", "b", "i11", "a", "z1", "b", "z1")));
		Assert.assertEquals("", RecursiveWork.testingDoubleNames(program("a", "i11", "b", "i11")));
	}

	@Test
	public void addList() {
		ArrayList<String> sx = new ArrayList<>(Arrays.asList("a", "b"));
		// addList appends into the first list itself and returns it, adding neither an item
		// already there nor a repeat from the second list.
		Assert.assertSame(sx, RecursiveWork.addList(sx, new ArrayList<>(Arrays.asList("b", "c", "c"))));
		Assert.assertEquals(Arrays.asList("a", "b", "c"), sx);
	}

	/**
	 * Loads program 20 from Model.db with its bodies parsed; a missing file is no connection.
	 */
	@Test
	public void dbRecursive() {
		Assert.assertTrue(DbAccess.getDbAccess().connectionDb("Model.db"));
		// getRecursive already parses the bodies, so testNames runs without a separate
		// parseRecurOnly.
		Recursive rec = DbAccess.getDbRecursive().getRecursive(20);
		RecursiveWork.testNames(rec.program);
		Assert.assertEquals(0, RecursiveWork.undefNames.length);
		Assert.assertEquals(Arrays.asList("add", "mul", "sq", "one"), RecursiveWork.topol(rec.program));
		// The open mode is reset from CREATE, so a missing file fails to open, and the next
		// assertion checks that none was made.
		Assert.assertFalse(DbAccess.getDbAccess().connectionDb("target/none.db"));
		Assert.assertFalse(new File("target/none.db").exists());
	}
}
