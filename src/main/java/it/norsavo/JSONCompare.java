/*
 * Parses both JSON texts into maps as soon as it is constructed, then keeps the comparison
 * settings supplied through its setters. assertEquals builds a new CompareResults and
 * JSONComparator from the current settings and walks both maps from the root path. Settings
 * therefore apply only if they are set before assertEquals, and each call replaces the previous
 * results. Malformed JSON, or a top-level value that is not an object, fails in the constructor
 * with IllegalArgumentException.
 */
package it.norsavo;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import it.norsavo.comparator.JSONComparator;
import it.norsavo.results.CompareResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class JSONCompare {

    /**
     * A relative tolerance in percent (see NumberComparator), so 0.01 lets values differ by about
     * one part in ten thousand.
     */
    public final static double DEFAULT_PREC = 0.01;

    private final String actual;

    private final String expected;

    private final ObjectMapper mapper;

    private Map<String, Object> actualMap;

    private Map<String, Object> expectedMap;

    private CompareResults compareResults;

    // list of key to exclude from comparison
    private List<String> propertiesBlacklist = new ArrayList<>();

    // default sort property
    private String defaultSortProperty;

    // customization for sort properties in arrays
    private List<ArrayPropertySort> sortProperties = new ArrayList<>();

    private double precision = DEFAULT_PREC;

    public JSONCompare(String actual, String expected) {
        if(actual == null) throw new IllegalArgumentException("Actual JSON is not set in JSON compare.");

        if(expected == null) throw new IllegalArgumentException("Expected JSON is not set in JSON compare.");

        this.actual = actual;
        this.expected = expected;

        mapper = new ObjectMapper();

        // prepare map for compare
        initMaps();
    }

    public void setPropertiesBlacklist(List<String> propertiesBlacklist) {
        this.propertiesBlacklist = propertiesBlacklist;
    }

    public void setPrecision(double precision) {
        this.precision = precision;
    }

    public void setDefaultSortProperty(String defaultSortProperty) {
        if (defaultSortProperty == null) throw new IllegalArgumentException("Default sort property is null");

        // The ban on '.' keeps the default key a single property name, because it is looked up
        // directly as a key in each array element map.
        if (defaultSortProperty.contains(".")) throw new IllegalArgumentException(String.format("Default sort property %s cannot contain '.'", defaultSortProperty));
        this.defaultSortProperty = defaultSortProperty;
    }

    public void setSortProperties(List<ArrayPropertySort> sortProperties) {
        this.sortProperties = sortProperties;
    }

    private void initMaps() {
        actualMap = mapJson(actual, "actual");
        expectedMap = mapJson(expected, "expected");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> mapJson(String json, String msg) {
        try {
            // Through the TypeReference, Jackson maps nested objects to Map, arrays to ArrayList,
            // and numbers to Integer, Long or Double; the comparators rely on these runtime types.
            return mapper.readValue(json, new TypeReference<Map<String,Object>>(){});
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(String.format("Error mapping %s JSON to JSON format: %s", msg, e.getMessage()));
        }
    }

    public CompareResults assertEquals() {
        compareResults = new CompareResults();
        JSONComparator comparator = new JSONComparator(compareResults, propertiesBlacklist, precision, defaultSortProperty, sortProperties);
        // Starting from an empty path makes child paths look like ".pages[0].tags", which is the
        // form that blacklist entries and ArrayPropertySort trees match once the indexes are
        // removed.
        comparator.compare(actualMap, expectedMap, "");
        return compareResults;
    }

}
