/*
 * Draws uniform random ints from one shared Random.
 */
package com.zenlenix.utils;

import java.util.Random;

public class RandomUtils {

    private static final Random random = new Random();

    /**
     * @return [min, max] 之间的随机数
     */
    public static int getRandom(int min, int max) {
        // nextInt excludes its bound, so the +1 makes max reachable: (3, 5) draws 0 to 2 and
        // returns 3 to 5.
        return min + random.nextInt(max - min + 1);
    }
}
