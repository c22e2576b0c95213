/*
 * Holds one comparison failure as a category plus a message; toString renders it as "TYPE:
 * message", the line format the tests match.
 */
package it.norsavo.results;

public class CompareError {

    private final CompareResults.ErrorType type;

    private final String message;

    public CompareError(CompareResults.ErrorType type, String message) {
        this.type = type;
        this.message = message;
    }

    @Override
    public String toString() {
        return String.format("%s: %s", type, message);
    }
}
