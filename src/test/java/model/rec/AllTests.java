package model.rec;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

/**
 * The Class AllTests.
 */
@RunWith(Suite.class)
@Suite.SuiteClasses({ RecrsiveWorkAdd.class, RecursiveWorkTest.class })
public class AllTests {

}
