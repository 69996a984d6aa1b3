/*
 * Holds a per-thread array of int-keyed context values that can be cloned out, or swapped in while
 * the previous array is returned.
 */
package org.zj2.lite.common.context;

import org.zj2.lite.common.data.IntKeyValue;

public class ThreadContexts {
    private static final ThreadLocal<IntKeyValue<Object>[]> TRANSMIT = new ThreadLocal<>();

    public static IntKeyValue<Object>[] copyTransmitContexts() {
        // The clone is shallow, so the entries are shared.
        return TRANSMIT.get() == null ? null : TRANSMIT.get().clone();
    }

    public static IntKeyValue<Object>[] replaceTransmitContexts(IntKeyValue<Object>[] contexts) {
        IntKeyValue<Object>[] old = TRANSMIT.get();
        TRANSMIT.set(contexts);
        return old;
    }
}
