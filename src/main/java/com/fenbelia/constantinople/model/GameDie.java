/*
 * Rolls a six-sided die that draws again, once only, when the result repeats the previous value;
 * the second draw is kept even if it repeats.
 */
package com.fenbelia.constantinople.model;

import java.util.Random;

public class GameDie {
    /**
     * Holds a zero-based value and starts at 0, so a 1 on the very first call is also redrawn
     * once.
     */
    private static int lastRoll;
    private static final Random RANDOM = new Random();

    public static int roll() {
        boolean rollAgain;
        int rollValue;
        boolean rolled = false;
        do {
            rollValue = RANDOM.nextInt(6);
            if (rollValue != lastRoll) {
                rollAgain = false;
            } else {
                rollAgain = !rolled;
                rolled = true;
            }

        } while (rollAgain);
        lastRoll = rollValue;

        return rollValue + 1; //return 1..6
    }
}
