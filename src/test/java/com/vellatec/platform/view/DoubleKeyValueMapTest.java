/*
 * Tests a map addressed by a pair of keys. The first test checks size, overwrite and removal on
 * one thread. The second starts four threads that all put under the same new first keys and checks
 * that no entry is lost.
 */
package com.vellatec.platform.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;

public class DoubleKeyValueMapTest {

    @Test
    public void sizeCountsEveryPairAndRemovalKeepsTheFirstKey() {
        DoubleKeyValueMap<String, Integer, String> map = new DoubleKeyValueMap<>();
        map.put("a", 1, "a1");
        map.put("a", 2, "a2");
        map.put("b", 1, "b1");
        map.put("b", null, "ignored");
        map.put("a", 1, "a1 again");
        // Three pairs remain: (a,1), (a,2) and (b,1). The put with a null second key adds nothing,
        // and the second put of (a,1) replaces its value instead of adding a pair.
        assertEquals(3, map.size());
        assertEquals("a1 again", map.get("a", 1));
        assertEquals(3, map.getAllValues().size());

        map.remove("a", 1);
        // The first key stays present because (a,2) is still stored under it.
        assertTrue(map.containsKey("a"));
        assertFalse(map.containsKey("a", 1));
        assertEquals(2, map.size());
        // Removing by first key alone drops every pair under it, here (b,1).
        map.remove("b");
        assertNull(map.get("b", 1));
        map.clear();
        assertEquals(0, map.size());
    }

    @Test
    public void threadsAddingUnderTheSameNewFirstKeyLoseNoEntry() throws Exception {
        DoubleKeyValueMap<Integer, Integer, String> map = new DoubleKeyValueMap<>();
        // The latch releases all four threads at once, so their puts overlap instead of running
        // one after another.
        CountDownLatch start = new CountDownLatch(1);
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            int second = t;
            threads[t] = new Thread(() -> {
                try {
                    start.await();
                } catch (InterruptedException e) {
                    return;
                }
                // Every thread walks the same 100,000 first keys, so the threads race to add each
                // new first key. Each thread uses its own second key, so no two puts share a pair.
                for (int first = 0; first < 100_000; first++) {
                    map.put(first, second, "v");
                }
            });
            threads[t].start();
        }
        start.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        // 4 threads × 100,000 distinct pairs = 400,000; any put lost in a race would leave fewer.
        assertEquals(400_000, map.size());
    }
}
