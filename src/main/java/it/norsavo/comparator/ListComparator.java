package it.norsavo.comparator;

import it.norsavo.ArrayPropertySort;
import it.norsavo.results.CompareError;
import it.norsavo.results.CompareResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * Compares arrays element by element after sorting both sides with the same key, so element order
 * is ignored whenever a key applies.
 */
public class ListComparator extends Comparator<ArrayList<Object>> {

    // default sort property
    private String defaultSortProperty;

    // customization for sort properties in arrays
    private List<ArrayPropertySort> sortProperties = new ArrayList<>();

    ListComparator(CompareResults compareResults, JSONComparator jsonComparator) {
        super(compareResults, jsonComparator);
    }

    public ListComparator(CompareResults compareResults, JSONComparator jsonComparator, String defaultSortProperty, List<ArrayPropertySort> sortProperties) {
        super(compareResults, jsonComparator);
        this.defaultSortProperty = defaultSortProperty;
        this.sortProperties = sortProperties;
    }

    @Override
    boolean compare(ArrayList<Object> actualList, Object expected, String keyTree) {
        if (!(expected instanceof List<?>)) {
            addCompareError(new CompareError(CompareResults.ErrorType.TYPE_MISMATCH, String.format("Actual type of %s is array but is expected %s.", keyTree, expected.getClass().getName())));
            return false;
        }

        ArrayList<Object> expectedList = (ArrayList<Object>)expected;

        // A length mismatch stops here; no element is compared.
        if (actualList.size() != expectedList.size()) {
            addCompareError(new CompareError(CompareResults.ErrorType.ARRAY_LENGTH_MISMATCH, String.format("Actual length of %s is %s where expected is %s.", keyTree, actualList.size(), expectedList.size())));
            return false;
        }

        // order arrays
        expectedList = listSort(expectedList, keyTree);
        actualList = listSort(actualList, keyTree);

        // Both lists went through the same listSort, so index i pairs elements in key order. '&='
        // keeps looping after a mismatch so every error is recorded.
        boolean areEquals = true;
        for (int i = 0; i < actualList.size(); i++) {
            // downbwards tree
            String keyTreei = String.format("%s[%s]", keyTree, i);
            // deep comparison for element
            areEquals &= jsonComparator.compare(actualList.get(i), expectedList.get(i), keyTreei);
        }
        return areEquals;
    }

    /**
     * If there is an array sort property defined for the current array for the given key tree, use it.
     * Otherwise use default key sort value.
     * No action is done in case of simple list.
     * @param list the arraylist to be sorted
     * @return the sorted arraylist
     */
    private ArrayList<Object> listSort(ArrayList<Object> list, String keyTree) {
        if ( (list == null) || (list.isEmpty()) ) {
            return list;
        }
        // A custom entry wins only if its tree equals the cleaned path and every map holds its
        // key; otherwise the default key is tried.
        for (ArrayPropertySort propertySort : sortProperties) {
            if (propertySort.getTree().equals(cleanPath(keyTree)) && listContainsProp(list, propertySort.getKey())) {
                return sort(list, propertySort.getKey());
            }
        }
        // With a null default (setDefaultSortProperty never called) listContainsProp is false and
        // the list keeps its order.
        if (listContainsProp(list, defaultSortProperty)) {
            return sort(list, defaultSortProperty);
        }
        else {
            return list;
        }
    }

    /**
     * Sort the given arraylist using keySort value.
     * If the arraylist is a list of maps whose first element has no String or Number value for the keySort key, nothing is done.
     * The sort is done only on the first level of the array.
     * Order is defined by the object type of the first element, that is assumed to be the same for all.
     * Supported object types are only Map, String and (subclasses of) Number.
     *
     * @param list arraylist to be sorted
     * @param keySort reference to use as sort
     * @return sorted arraylist
     */
    public ArrayList<Object> sort(ArrayList<Object> list, final String keySort) {
        if ( (list == null) || (list.isEmpty()) ) {
            return list;
        }

        Object obj = list.get(0);
        if (obj instanceof Map) {

            // The first element's value picks the comparator; a null, boolean or nested value for
            // the key leaves the list unsorted.
            Object keyEl = ((Map<String, Object>)obj).get(keySort);
            java.util.Comparator<Map<String, Object>> comparator;


            // Strings use natural compareTo order, so 'B' sorts before 'a'; maps whose value is
            // null go first.
            if ( (keyEl instanceof String) ) {
                comparator = new java.util.Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                        String s1 = (String)o1.get(keySort);
                        String s2 = (String)o2.get(keySort);
                        if (s1 == null && s2 == null) return 0;
                        if (s1 == null) return -1;
                        if (s2 == null) return 1;
                        return s1.compareTo(s2);
                    }
                };
            }
            else if (keyEl instanceof Number) {
                // Values are compared as doubles, so 2 and 2.0 tie; null values go last, unlike
                // the String case.
                comparator = new java.util.Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> o1, Map<String, Object> o2) {
                        Number n1 = (Number)o1.get(keySort);
                        Number n2 = (Number)o2.get(keySort);

                        if (n1 == null && n2 == null) return 0;
                        if (n1 == null) return 1;
                        if (n2 == null) return -1;

                        Double num1 = n1.doubleValue();
                        Double num2 = n2.doubleValue();

                        return num1.compareTo(num2);

                    }
                };
            }
            else {
                return list;
            }

            // Null and non-map elements are filtered out before sorting, and a new list is
            // returned.
            return (ArrayList<Object>) list.stream()
                    .filter(Objects::nonNull)
                    .filter(o -> (o instanceof Map<?, ?>))
                    .map(o -> (Map<String, Object>)o)
                    .sorted(comparator)
                    .map(m -> (Object)m)
                    .collect(Collectors.toList());
        }

        // The key is ignored here; elements are sorted by their own value.
        if (obj instanceof String) {
            return (ArrayList<Object>) list.stream()
                    .filter(Objects::nonNull)
                    .sorted(java.util.Comparator.comparing(o -> (String)o))
                    .collect(Collectors.toList());
        }

        // Elements are compared via doubleValue, as in the map case.
        if (obj instanceof Number ) {
            java.util.Comparator<Number> comparator = new java.util.Comparator<Number>() {
                @Override
                public int compare(Number o1, Number o2) {
                    if (o1 == null && o2 == null) return 0;
                    if (o1 == null) return 1;

                    Double num1 = o1.doubleValue();
                    Double num2 = o2.doubleValue();

                    return num1.compareTo(num2);
                }
            };
            return (ArrayList<Object>) list.stream()
                    .filter(Objects::nonNull)
                    .map(o -> (Number)o)
                    .sorted(comparator)
                    .map(m -> (Object)m)
                    .collect(Collectors.toList());
        }
        return list;
    }

    /**
     * Return true iff each field of the arraylist contains an instance of Map with a key = prop
     * @param list arraylist containing the field
     * @param prop property key
     * @return true if every map in the list contains the key
     */
    private boolean listContainsProp(ArrayList<Object> list, String prop) {
        if (prop == null) return false;
        if ( (list == null) || (list.isEmpty()) ) {
            return false;
        }
        // allMatch on an empty stream is true, so a list with no maps, e.g. ["b","a"], passes for
        // any non-null prop and is then sorted by value.
        return list.stream()
                .filter(Objects::nonNull)
                .filter(o -> ( o instanceof Map<?, ?>) )
                .map(o -> (Map<String, Object>)o)
                .allMatch(m -> m.containsKey(prop));
    }
}
