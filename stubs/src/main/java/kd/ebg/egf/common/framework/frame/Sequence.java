/* Stands in for the host platform's sequence numbers: unique 16-digit numbers within a run. */
package kd.ebg.egf.common.framework.frame;

import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() * 1000);

    public static long gen16NumSequence() {
        return NEXT.incrementAndGet();
    }
}
