/*
 * Compares two JSON numbers by their relative difference in percent, so Integer 3 and Double 3.0
 * match. A numeric mismatch is recorded when that difference is not below the precision.
 */
package it.norsavo.comparator;

import it.norsavo.results.CompareError;
import it.norsavo.results.CompareResults;

public class NumberComparator extends Comparator<Number> {

    private final double precision;

    NumberComparator(CompareResults compareResults, JSONComparator jsonComparator, double precision) {
        super(compareResults, jsonComparator);
        this.precision = precision;
    }

    @Override
    boolean compare(Number actual, Object expected, String keyTree) {
        // validate same type
        if (!(expected instanceof Number)) {
            addCompareError(new CompareError(CompareResults.ErrorType.TYPE_MISMATCH, String.format("Actual type of %s is number but is expected %s.", keyTree, expected.getClass().getName())));
            return false;
        }

        Number expectedNumber = (Number)expected;

        double actualNum = actual.doubleValue();
        double expectedNum = expectedNumber.doubleValue();

        // If both values are zero, the division below would be 0/0 and give NaN. If only one is
        // zero, perc comes out as exactly 100.
        if (actualNum == 0.0 && expectedNum == 0.0) return true;

        // relative difference in percent
        double diff = Math.abs(actualNum - expectedNum);
        // For example, actual 100 and expected 100.005 give diff 0.005 and perc of about 0.005,
        // which passes the default of 0.01; 100 against 100.02 gives about 0.02 and fails.
        double perc = diff * 100.0 / Math.max(Math.abs(actualNum), Math.abs(expectedNum));

        // The test is strict, so a difference exactly equal to the precision fails.
        boolean res = perc < precision;

        // add error if value is mismatch
        if (!res) {
            addCompareError(new CompareError(CompareResults.ErrorType.NUMERIC_VALUE_MISMATCH, String.format("Actual value of %s is %s where expected is %s.", keyTree, actualNum, expectedNum)));
        }

        return res;
    }

}
