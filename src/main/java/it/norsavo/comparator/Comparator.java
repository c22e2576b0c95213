/*
 * Base for the type-specific comparators. It holds the shared CompareResults that collects errors
 * and the JSONComparator used to recurse into child values, and it strips array indexes from paths
 * before they are matched against rules.
 */
package it.norsavo.comparator;

import it.norsavo.results.CompareError;
import it.norsavo.results.CompareResults;

public abstract class Comparator<T> {

    protected CompareResults compareResults;

    protected JSONComparator jsonComparator;

    Comparator() {

    }

    Comparator(CompareResults compareResults, JSONComparator jsonComparator) {
        this.compareResults = compareResults;
        this.jsonComparator = jsonComparator;
    }

    protected void addCompareError(CompareError compareError) {
        compareResults.addCompareError(compareError);
    }

    abstract boolean compare(T actual, Object expected, String keyPath);

    // removes array indexes like [3] from the path
    protected String cleanPath(String path) {
        // For example ".pages[2].sections[4].tags" becomes ".pages.sections.tags"; the pattern
        // also removes an empty "[]".
        return path.replaceAll("\\[\\d*]", "");
    }
}
