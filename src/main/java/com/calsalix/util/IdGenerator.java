/*
 * Builds notification ids by scaling a shared atomic counter by the number of notification types
 * and adding the type's ordinal.
 */
package com.calsalix.util;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import com.calsalix.types.NotificationType;

/**
 * An id generator for notifications
 */
public class IdGenerator {

    private static AtomicInteger counter = new AtomicInteger(0);

    private static int nextId() {
        return counter.incrementAndGet();
    }

    public static int buildId(JSONObject payload, NotificationType type) {
        // With 5 types, the third call for ordinal 2 gives 3*5+2 = 17.
        return nextId() * NotificationType.values().length + type.ordinal();
    }
}
