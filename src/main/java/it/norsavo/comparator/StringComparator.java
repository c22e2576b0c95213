/*
 * Matches a string only against another string, using exact, case-sensitive equality. A non-string
 * expected value is recorded as a type mismatch, and differing text as a value mismatch.
 */
package it.norsavo.comparator;

import it.norsavo.results.CompareError;
import it.norsavo.results.CompareResults;

public class StringComparator extends Comparator<String> {
    
    public StringComparator(CompareResults compareResults, JSONComparator jsonComparator) {
        super(compareResults, jsonComparator);
    }

    @Override
    boolean compare(String actualStr, Object expected, String keyTree) {
        // There is no coercion, so actual "5" against expected number 5 is a type mismatch.
        // expected is non-null here because JSONComparator has already handled nulls.
        if (!(expected instanceof String)) {
            addCompareError(new CompareError(CompareResults.ErrorType.TYPE_MISMATCH, String.format("Actual type of %s is string but is expected %s.", keyTree, expected.getClass().getName())));
            return false;
        }
        
        String expectedStr = (String)expected;

        boolean res = actualStr.equals(expectedStr);

        // add error if value is mismatch
        if (!res) {
            addCompareError(new CompareError(CompareResults.ErrorType.VALUE_MISMATCH, String.format("Actual value of %s is %s where expected is %s.", keyTree, actualStr, expectedStr)));
        }

        return res;
    }

}
