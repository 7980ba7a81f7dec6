/*
 * Hands out a new id on each call, starting at 1, from one shared AtomicInteger, so concurrent
 * calls get distinct values.
 */
package welnetro.co.extras.utils;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationId {
    private final static AtomicInteger idCounter = new AtomicInteger(0);

    public static int getID() {
        return idCounter.incrementAndGet();
    }
}
