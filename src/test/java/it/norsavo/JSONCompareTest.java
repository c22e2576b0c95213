/*
 * Tests the JSON comparison through the static JSONAssert entry points and a reusable JSONCompare
 * instance, checking the report text rather than just pass or fail. A failing JSONAssert call
 * throws an AssertionError whose message has one "TYPE: message" line per difference; JSONCompare
 * returns CompareResults instead. Bad arguments surface as IllegalArgumentException. The cases
 * cover every error type, numeric tolerance, ignored keys and paths, and order-insensitive array
 * matching with sort keys.
 */
package it.norsavo;

import it.norsavo.results.CompareResults;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JSONCompareTest {

    // message of the AssertionError thrown by a failing compare
    private static String failure(Executable executable) {
        return assertThrows(AssertionError.class, executable).getMessage();
    }

    /**
     * Passes if the thrown exception's message contains the given text, and reuses that text as
     * the assertion's failure message.
     */
    private static void assertRejected(String message, Executable executable) {
        assertTrue(assertThrows(IllegalArgumentException.class, executable).getMessage().contains(message), message);
    }

    @Test
    void equalDocumentsPass() {
        String json = "{\"o\":{\"s\":\"x\",\"n\":1.5,\"t\":true},\"l\":[1,\"a\",{\"k\":null}],\"z\":null}";
        JSONAssert.assertEquals(json, json);
    }

    @Test
    void everyDifferenceIsReported() {
        // The first argument is the actual JSON: "g" is only there, so it becomes a property
        // mismatch, and null against 3 at .d.e counts as a value mismatch rather than a type
        // mismatch.
        String message = failure(() -> JSONAssert.assertEquals(
                "{\"a\":1,\"b\":\"x\",\"c\":[1],\"d\":{\"e\":null},\"g\":1,\"n\":1,\"t\":true}",
                "{\"a\":\"1\",\"b\":\"y\",\"c\":[1,2],\"d\":{\"e\":3},\"n\":2,\"t\":false}"));
        for (String reported : List.of("TYPE_MISMATCH: Actual type of .a ", "VALUE_MISMATCH: Actual value of .b ",
                "ARRAY_LENGTH_MISMATCH: Actual length of .c ", "VALUE_MISMATCH: Actual value of .d.e ",
                "OBJECT_PROPERTY_MISMATCH: Property .g ", "NUMERIC_VALUE_MISMATCH: Actual value of .n ",
                "VALUE_MISMATCH: Actual value of .t ")) {
            assertTrue(message.contains(reported), message);
        }
        // Seven lines for seven differences, so [1] against [1,2] adds only the length error and
        // no per-element errors.
        assertEquals(7, message.lines().count(), message);
    }

    @Test
    void numbersDifferWithinRelativePrecision() {
        // A gap of 4 on 100 passes with 5.0 and fails with 1.0; the default tolerance still
        // accepts 1.00001 against 1.
        JSONAssert.assertEquals("{\"a\":104}", "{\"a\":100}", 5.0);
        assertTrue(failure(() -> JSONAssert.assertEquals("{\"a\":104}", "{\"a\":100}", 1.0)).contains("NUMERIC_VALUE_MISMATCH"));
        JSONAssert.assertEquals("{\"a\":1.00001}", "{\"a\":1}");
    }

    @Test
    void ignoredPropertiesByKeyAndByPath() {
        // A bare key is ignored at every depth, including inside objects nested in arrays.
        JSONAssert.assertEquals("{\"ts\":1,\"o\":{\"ts\":2},\"l\":[{\"ts\":3}]}", "{\"ts\":4,\"o\":{\"ts\":5},\"l\":[{\"ts\":6}]}", "ts");

        // A path is written without array indices, yet reported paths carry them; here only the
        // root "ts" should still differ.
        String message = failure(() -> JSONAssert.assertEquals("{\"ts\":1,\"o\":[{\"ts\":2}]}", "{\"ts\":3,\"o\":[{\"ts\":4}]}", ".o.ts"));
        assertTrue(message.contains(" .ts ") && !message.contains(".o[0].ts"), message);

        // The tolerance and the ignored key apply together in one call.
        JSONAssert.assertEquals("{\"a\":104,\"ts\":1}", "{\"a\":100,\"ts\":2}", 5.0, "ts");
    }

    @Test
    void arraysComparedRegardlessOfOrder() {
        // The arrays differ only in element order: scalar arrays match as they are, "l" needs the
        // default sort key "id", and ".p.tags" needs its own key "tag".
        String actual = "{\"l\":[{\"id\":2},{\"id\":1}],\"s\":[\"b\",\"a\"],\"n\":[2,1],\"p\":{\"tags\":[{\"tag\":\"b\"},{\"tag\":\"a\"}]}}";
        String expected = "{\"l\":[{\"id\":1},{\"id\":2}],\"s\":[\"a\",\"b\"],\"n\":[1,2],\"p\":{\"tags\":[{\"tag\":\"a\"},{\"tag\":\"b\"}]}}";
        JSONAssert.assertEquals(actual, expected, "id", List.of(new ArrayPropertySort("tag", ".p.tags")));

        // Without the per-path sort, tags are compared by position and the first element is
        // reported.
        assertTrue(failure(() -> JSONAssert.assertEquals(actual, expected, "id", List.of())).contains(".p.tags[0].tag"));
        assertTrue(failure(() -> JSONAssert.assertEquals(actual, expected)).contains(".l[0].id"));
    }

    @Test
    void compareReturnsResultsAndHonoursPrecision() {
        // With the default tolerance, 104 against 100 fails, and the report prints the number as a
        // double.
        JSONCompare jsonCompare = new JSONCompare("{\"a\":104}", "{\"a\":100}");
        CompareResults results = jsonCompare.assertEquals();
        assertTrue(results.hasError());
        assertTrue(results.toString().contains("NUMERIC_VALUE_MISMATCH: Actual value of .a is 104.0"), results.toString());

        // Changing the precision on the same instance affects the next assertEquals call.
        jsonCompare.setPrecision(5.0);
        assertFalse(jsonCompare.assertEquals().hasError());
    }

    @Test
    void mainPrintsHelloWorld() {
        // System.out is swapped to capture the output and restored in finally, so later tests
        // still print even if main throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // trim drops the trailing line separator left by println.
        assertEquals("Hello world!", buffer.toString().trim());
    }

    @Test
    void invalidInputIsRejected() {
        assertRejected("Actual JSON is not set", () -> new JSONCompare(null, "{}"));
        assertRejected("Expected JSON is not set", () -> new JSONCompare("{}", null));
        assertRejected("Error mapping actual JSON", () -> new JSONCompare("{\"a\":", "{}"));
        // A root array as the expected JSON counts as a mapping error.
        assertRejected("Error mapping expected JSON", () -> new JSONCompare("{}", "[1]"));
        assertRejected("Default sort property is null", () -> JSONAssert.assertEquals("{}", "{}", null, List.of()));
        // The default sort property is a plain key, so a dot is rejected; path sorts instead must
        // start with '.'.
        assertRejected("Default sort property a.b cannot contain '.'", () -> JSONAssert.assertEquals("{}", "{}", "a.b", List.of()));
        assertRejected("Key in array sort is null", () -> new ArrayPropertySort(null, ".p"));
        assertRejected("Path in array sort is null", () -> new ArrayPropertySort("k", null));
        assertRejected("Path p in array sort does not start with '.'", () -> new ArrayPropertySort("k", "p"));
    }
}
