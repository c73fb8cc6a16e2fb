/*
 * Holds a static helper that reorders a String array at random.
 */
package com.nordano.hindidrivinglicensetest;

import java.util.Arrays;
import java.util.Collections;

public class Utility {

    /**
     * Shuffles the array in place.
     */
    public static void shuffleArray(String[] array) {
        // Arrays.asList is backed by the given array, so shuffling the list permutes the caller's
        // array directly, with nothing to copy back.
        Collections.shuffle(Arrays.asList(array));
    }
}
