/*
 * Accumulates the failures from one comparison: callers add errors one at a time, hasError reports
 * whether any were added, and toString turns them into the report text.
 */
package it.norsavo.results;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CompareResults {

    /**
     * Each name becomes the prefix of a report line, so the tests depend on these exact spellings.
     */
    public enum ErrorType {
        TYPE_MISMATCH,
        VALUE_MISMATCH,
        NUMERIC_VALUE_MISMATCH,
        OBJECT_PROPERTY_MISMATCH,
        ARRAY_LENGTH_MISMATCH
    }

    // errors in the order they were found
    private final List<CompareError> compareErrors = new ArrayList<>();

    public void addCompareError(CompareError compareError) {
        compareErrors.add(compareError);
    }

    public boolean hasError() {
        return !compareErrors.isEmpty();
    }

    // one error a line
    @Override
    public String toString() {
        // With no errors this joins nothing and returns an empty string.
        return compareErrors.stream()
                .map(CompareError::toString)
                .collect(Collectors.joining(System.lineSeparator()));
    }
}
