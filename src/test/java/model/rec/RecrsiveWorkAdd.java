package model.rec;

import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * The Class RecrsiveWorkAdd.
 */
public class RecrsiveWorkAdd {

	/** The test 1. */
	ArrayList<String> test1;

	/** The test 2. */
	ArrayList<String> test2;

	/** The test 3. */
	ArrayList<String> test3;

	/**
	 * Sets up the test lists.
	 *
	 * @throws Exception
	 *             the exception
	 */
	@Before
	public void setUp() throws Exception {
		test1 = new ArrayList<String>();
		test1.add("abc");
		test1.add("");
		test1.add("c");
		test2 = new ArrayList<String>();
		test2.add("abc");
		test2.add("");
		test2.add("c");
		test2.add("fg");
		// Same contents as test1, giving the expected list when adding changes nothing.
		test3 = new ArrayList<String>();
		test3.add("abc");
		test3.add("");
		test3.add("c");
	}

	/**
	 * Adds the c.
	 */
	@Test
	public void addc() {
		// "c" is already present, so the list must stay unchanged; a duplicate would fail this.
		RecursiveWork.add(test1, "c");
		Assert.assertArrayEquals(test1.toArray(), test3.toArray());
	}

	/**
	 * Adds the fg.
	 */
	@Test
	public void addfg() {
		// Order-sensitive: "fg" must be appended last.
		RecursiveWork.add(test1, "fg");
		Assert.assertArrayEquals(test1.toArray(), test2.toArray());
	}

	/**
	 * Adds the fg and compares as sets.
	 */
	@Test
	public void addfgA() {
		// Set comparison checks membership only, ignoring position.
		RecursiveWork.add(test1, "fg");
		Assert.assertEquals(new HashSet<String>(test1), new HashSet<String>(test2));
	}

}
