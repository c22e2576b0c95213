/*
 * Prints a fixed greeting and plays no part in the comparison.
 */
package it.norsavo;

public class Main {

    public static void main(String[] args) {
        System.out.println("Hello world!");
    }
}
