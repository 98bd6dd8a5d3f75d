/*
 * Returns a random int at least min and below max.
 */
package com.velvinia.vioce.player.support;

import java.util.Random;

public class RandomUtils {

    public static int randomInt(int min, int max) {
        return new Random().nextInt(max - min) + min;
    }

}
