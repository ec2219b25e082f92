/*
 * Hands out ids from one shared atomic counter, so concurrent callers each get a distinct value,
 * starting at 1.
 */
package com.ralvalin.trimetgo.trimet_go.util;

import java.util.concurrent.atomic.AtomicInteger;

public class IdGenerator {

    private final static AtomicInteger counter = new AtomicInteger();

    public static int nextId(){
        return counter.incrementAndGet();
    }
}
