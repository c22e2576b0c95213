/*
 * Starts the recursive walk: it dispatches on the runtime type of the actual value to the map,
 * list, string or number comparator. Each of those calls back into compare for its children with
 * an extended path. All of them share one CompareResults, so every mismatch anywhere in the tree
 * is gathered there, while the returned boolean only tells whether this subtree matched.
 */
package it.norsavo.comparator;

import it.norsavo.ArrayPropertySort;
import it.norsavo.results.CompareError;
import it.norsavo.results.CompareResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSONComparator extends Comparator<Object> {

    private final MapComparator mapComparator;
    private final ListComparator listComparator;
    private final StringComparator stringComparator;
    private final NumberComparator numberComparator;

    public JSONComparator(CompareResults compareResults, List<String> propertiesBlacklist, double precision, String defaultSortProperty, List<ArrayPropertySort> sortProperties) {
        this.compareResults = compareResults;
        // The implicit base constructor leaves jsonComparator unset, so it is pointed at this
        // instance, keeping recursion uniform for code inherited from Comparator.
        this.jsonComparator = this;
        // build comparators
        this.mapComparator = new MapComparator(compareResults, this, propertiesBlacklist);
        this.listComparator = new ListComparator(compareResults, this, defaultSortProperty, sortProperties);
        this.numberComparator = new NumberComparator(compareResults, this, precision);
        this.stringComparator = new StringComparator(compareResults, this);
    }

    @Override
    public boolean compare(Object actual, Object expected, String keyTree) {
        // prevent multiple npe errors for null objects
        if(actual == null && expected == null) return true;

        // When exactly one side is null, e.g. actual null against expected 5 at ".a", an error is
        // recorded: "Actual value of .a is null while expected is 5".
        if (actual == null || expected == null) {
            addCompareError(new CompareError(CompareResults.ErrorType.VALUE_MISMATCH, String.format("Actual value of %s is %s while expected is %s", keyTree, actual, expected)));
            return false;
        }

        // Only the actual value's type is tested here; each comparator checks the expected side
        // itself and reports a type mismatch there.
        if (actual instanceof Map) {
            return mapComparator.compare((Map<String, Object>)actual, expected, keyTree);
        }

        if (actual instanceof List) {
            return listComparator.compare((ArrayList<Object>)actual, expected, keyTree);
        }

        if (actual instanceof String) {
            return stringComparator.compare((String)actual, expected, keyTree);
        }

        if (actual instanceof Number) {
            return numberComparator.compare((Number)actual, expected, keyTree);
        }

        // other values (booleans) are compared by equality
        boolean res = actual.equals(expected);
        // Only booleans reach this point, so a boolean compared with a string is reported as a
        // value mismatch rather than a type mismatch.
        if (!res) {
            addCompareError(new CompareError(CompareResults.ErrorType.VALUE_MISMATCH, String.format("Actual value of %s is %s where expected is %s.", keyTree, actual, expected)));
        }
        return res;
    }
}
