package it.norsavo.comparator;

import it.norsavo.results.CompareError;
import it.norsavo.results.CompareResults;

import java.util.List;
import java.util.Map;

/**
 * Compares objects by walking the actual map's keys, comparing each value recursively under the
 * path '<parent>.<key>'.
 */
public class MapComparator extends Comparator<Map<String, Object>> {

    private final List<String> propertiesBlacklist;

    MapComparator(CompareResults compareResults, JSONComparator jsonComparator, List<String> propertiesBlacklist) {
        super(compareResults, jsonComparator);
        this.propertiesBlacklist = propertiesBlacklist;
    }

    @Override
    boolean compare(Map<String, Object> actualMap, Object expected, String keyTree) {

        // first of all, we have to check objects with the same type
        if (!(expected instanceof Map<?, ?>)) {
            addCompareError(new CompareError(CompareResults.ErrorType.TYPE_MISMATCH, String.format("Actual type of %s is map but is expected %s.", keyTree, expected.getClass().getName())));
            return false;
        }

        Map<String, Object> expectedMap = (Map<String, Object>)expected;

        // '&=' instead of an early return keeps collecting errors for every remaining key.
        boolean areEquals = true;
        // Only keys of the actual map are visited; a key present only in expected is not checked
        // by this loop.
        for(Map.Entry<String, Object> entry: actualMap.entrySet()) {

            String key = entry.getKey();
            Object valueAct = entry.getValue();

            // building down the path
            String next = String.format("%s.%s", keyTree, key);

            // check if the given key (and downwards path) is currently blacklisted
            if (isKeyInBlackList(key, next)) {
                // skip it
                continue;
            }

            // Reached only for non-blacklisted keys, so a blacklisted key absent from expected
            // raises no error.
            if (expectedMap.containsKey(key)) {
                Object valueExp = expectedMap.get(key);
                // deep comparison
                areEquals &= jsonComparator.compare(valueAct, valueExp, next);
            }
            else {
                addCompareError(new CompareError(CompareResults.ErrorType.OBJECT_PROPERTY_MISMATCH, String.format("Property %s is no present in expected JSON.", next)));
                areEquals = false;
            }
        }
        return areEquals;
    }

    /**
     * Check if the given key is in black list. Both key and path will be evaluated.
     * @param key the key to evaluate
     * @param keyTree the complete path of the key
     * @return true if the key or its cleaned path is blacklisted
     */
    private boolean isKeyInBlackList(String key, String keyTree) {
        if (key == null || keyTree == null) {
            return false;
        }
        if (propertiesBlacklist == null) {
            return false;
        }

        // Indexes are stripped, so an entry '.pages.sections.tags' covers that key in every array
        // element.
        String keyTreeClean = cleanPath(keyTree);

        return propertiesBlacklist.contains(key) || propertiesBlacklist.contains(keyTreeClean);
    }

}
