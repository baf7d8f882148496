/*
 * One Random behind a singleton, shared by every caller.
 */
package company.szkj.metadiscern.common;

import java.util.Random;

public class NameData {
    private static final NameData instance = new NameData();
    private final Random random = new Random();

    public static NameData getInstance() {
        return instance;
    }

    /** A random number from 0 to max - 1. */
    public int getRandomNumber(int max) {
        // max must be positive; Random.nextInt throws IllegalArgumentException otherwise.
        return random.nextInt(max);
    }
}
