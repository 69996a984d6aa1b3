/*
 * Runs a task on another thread with the submitting thread's transmitted contexts and trace id,
 * both captured at construction; run installs the contexts, calls run0, logs and rethrows
 * failures, then restores the worker's earlier contexts.
 */
package org.zj2.lite.util.thread;

import lombok.SneakyThrows;
import org.apache.skywalking.apm.toolkit.trace.TraceContext;
import org.apache.skywalking.apm.toolkit.trace.TraceCrossThread;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.zj2.lite.common.context.ThreadContexts;
import org.zj2.lite.common.data.IntKeyValue;

@TraceCrossThread
public class AsyncContextCommand implements Runnable {

    private static final Logger LOGGER = LoggerFactory.getLogger(AsyncContextCommand.class);

    private final Runnable command;
    private final String tid;

    /**
     * Initialized during construction, so it snapshots the creating thread's contexts.
     */
    private final IntKeyValue<Object>[] context = ThreadContexts.copyTransmitContexts();

    /**
     * With a null command, subclasses supply the work by overriding run0.
     */
    protected AsyncContextCommand() {
        this(null);
    }

    public AsyncContextCommand(Runnable command) {
        this.command = command;
        this.tid = TraceContext.traceId();

    }

    public final String getTid() {
        return tid;
    }

    @Override
    @SneakyThrows
    final public void run() {
        // Previous contexts are restored in finally so pooled threads do not carry this task's
        // contexts.
        IntKeyValue<Object>[] old = ThreadContexts.replaceTransmitContexts(context);

        try {
            run0();
        } catch (Throwable e) {
            LOGGER.error("[异步任务执行异常]", e);
            throw e;
        } finally {
            ThreadContexts.replaceTransmitContexts(old);
        }
    }

    protected void run0() throws Throwable {
        if (command != null) {
            command.run();
        }
    }

}
