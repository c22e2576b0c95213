package it.norsavo;

/**
 * Define a key to use in sorting arrays elements of a json object.
 * The path will be something like '.pages[2].sections[4].tags.' to set in the constructor as '.pages.sections.tags.'
 *
 * For instance a Json like:
 * {
 *   "id": "fnojnfaoknfo",
 *   "pages": [
 *     {
 *       "sections": [
 *         {
 *           "tags": [
 *             {
 *               "tag": "header",
 *               "id": 2,
 *               "attributes": [
 *                 "span": 2,
 *                 "div": 3
 *               ]
 *             },
 *             {
 *               "tag": "footer",
 *               "id": 14,
 *               "attributes": [
 *                 "a": 1,
 *                 "strong": 8
 *               ]
 *             }
 *           ]
 *         },
 *         {
 *           "tags": [
 *             {
 *               "tag": "nav",
 *               "id": 1,
 *               "attributes": [
 *                 "h1": 6,
 *                 "i": 6
 *               ]
 *             },
 *             {
 *               "tag": "aside",
 *               "id": 11,
 *               "attributes": [
 *                 "b": 4,
 *                 "div": 3
 *               ]
 *             }
 *           ]
 *         }
 *       ]
 *     }
 *   ]
 * }
 * the path could be '.pages.sections.tags' with a key such as 'id'
 */
public class ArrayPropertySort {

    /**
     * Property looked up in each object of the matched array; its String or Number value decides
     * the order.
     */
    private final String key;

    // path in format .property1.property2
    private final String tree;

    /**
     * The tree is compared for equality with the array's path once indexes are stripped, so it
     * must look like '.pages.sections.tags': leading dot, no indexes, no trailing dot.
     */
    public ArrayPropertySort(String key, String tree) {
        this.key = key;
        this.tree = tree;

        // Fields are assigned before validation, but any throw below means no instance is
        // returned.
        if (key == null) {
            throw new IllegalArgumentException("Key in array sort is null");
        }

        if (tree == null) {
            throw new IllegalArgumentException("Path in array sort is null");
        }

        if (!tree.startsWith(".")) {
            throw new IllegalArgumentException(String.format("Path %s in array sort does not start with '.'", tree));
        }
        // path must have the array separated by '.' like '.pages.sections.tags'
    }

    public String getKey() {
        return key;
    }

    public String getTree() {
        return tree;
    }
}
