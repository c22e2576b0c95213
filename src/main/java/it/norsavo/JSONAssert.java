/*
 * Static assertion helpers: each parses the two JSON texts into a JSONCompare, sets the blacklist
 * and either the precision or the sort rules, runs the comparison, and throws an AssertionError
 * carrying the results text when hasError reports a recorded mismatch.
 */
package it.norsavo;

import it.norsavo.results.CompareResults;

import java.util.Arrays;
import java.util.List;

public class JSONAssert {

    public static void assertEquals(String actual, String expected) {
        assertEquals(actual, expected, JSONCompare.DEFAULT_PREC);
    }

    public static void assertEquals(String actual, String expected, double precision) {
        assertEquals(actual, expected, precision, "");
    }

    public static void assertEquals(String actual, String expected, String... blackListProp) {
        assertEquals(actual, expected, JSONCompare.DEFAULT_PREC, blackListProp);
    }

    /**
     * Precision is not set here, so numbers use DEFAULT_PREC. A null defaultSortProperty, or one
     * containing '.', makes setDefaultSortProperty throw IllegalArgumentException before any
     * comparison runs.
     */
    public static void assertEquals(String actual, String expected, String defaultSortProperty, List<ArrayPropertySort> sortProperties, String... blackListProp) {
        JSONCompare jsonCompare = new JSONCompare(actual, expected);
        // set black list
        jsonCompare.setPropertiesBlacklist(Arrays.asList(blackListProp));
        // set default and custom sort nature
        jsonCompare.setDefaultSortProperty(defaultSortProperty);
        jsonCompare.setSortProperties(sortProperties);
        // run
        CompareResults results = jsonCompare.assertEquals();
        if (results.hasError()) {
            throw new AssertionError(results.toString());
        }
    }

    /**
     * No sort rules are set, so defaultSortProperty stays null and sortProperties stays empty;
     * ListComparator then finds no key and compares arrays element by element in their given
     * order.
     */
    public static void assertEquals(String actual, String expected, double precision, String... blackListProp) {
        JSONCompare jsonCompare = new JSONCompare(actual, expected);
        // set black list
        jsonCompare.setPropertiesBlacklist(Arrays.asList(blackListProp));
        // set precision
        jsonCompare.setPrecision(precision);
        // run
        CompareResults results = jsonCompare.assertEquals();
        if(results.hasError()) {
            throw new AssertionError(results.toString());
        }
    }
}
