/*
 * Checks that an AsyncContextCommand run on another thread sees its creator's transmit contexts,
 * rethrows its body's error unchanged and leaves the worker with no contexts.
 */
package org.zj2.lite.util.thread;

import static org.junit.Assert.*;

import org.junit.Test;
import org.zj2.lite.common.context.ThreadContexts;
import org.zj2.lite.common.data.IntKeyValue;

public class AsyncContextCommandTest {

    @Test
    public void runsWithCreatorContexts() throws Exception {
        IntKeyValue<Object>[] contexts = new IntKeyValue[] {new IntKeyValue<>(1, "a")};
        // The contexts are set on the test thread before the command is built, and the new worker
        // thread starts with none of its own.
        ThreadContexts.replaceTransmitContexts(contexts);
        RuntimeException error = new RuntimeException();
        Object[] seen = new Object[3];
        Runnable command = new AsyncContextCommand(() -> {
            seen[0] = ThreadContexts.copyTransmitContexts();
            throw error;
        });
        Thread worker = new Thread(() -> {
            seen[1] = assertThrows(RuntimeException.class, command::run);
            seen[2] = ThreadContexts.copyTransmitContexts();
        });
        worker.start();
        worker.join();
        // The comparison is deep, so the cloned seen[0] matches by element equality, and the null
        // shows the worker was cleared.
        assertArrayEquals(new Object[] {contexts, error, null}, seen);
    }

    @Test
    public void subclassRethrowsCheckedThrowable() {
        // A null body is expected to run without throwing.
        new AsyncContextCommand(null).run();
        assertThrows(InterruptedException.class, new AsyncContextCommand() {
            @Override
            protected void run0() throws Throwable {
                throw new InterruptedException();
            }
        }::run);
    }
}
