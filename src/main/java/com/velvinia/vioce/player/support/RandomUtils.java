package com.velvinia.vioce.player.support;

import java.util.Random;

public class RandomUtils {

    /**
     * Returns a value from min up to max - 1. max must exceed min, or nextInt throws.
     */
    public static int randomInt(int min, int max) {
        Random random = new Random();
        return random.nextInt(max - min) + min;
    }

}
