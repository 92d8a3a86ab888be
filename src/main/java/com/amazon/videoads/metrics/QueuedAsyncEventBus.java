/*
 * Holds back posted events until one object of each listed class has registered, then hands the
 * backlog to the async bus in posting order.
 */
package com.amazon.videoads.metrics;

import com.google.common.collect.Sets;
import com.google.common.eventbus.AsyncEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

/**
 * An extended version of EventBus that queues events until all handlers of
 * specific classes have been registered.
 */
@ThreadSafe
public class QueuedAsyncEventBus extends AsyncEventBus {
    @GuardedBy("this")
    private final Set<Class<?>> handlers;

    @GuardedBy("this")
    private final List<Object> queuedEvents;

    public QueuedAsyncEventBus(final Set<Class<?>> handlerClasses,
                               final Executor executor) {
        super(executor);
        this.handlers = Sets.newHashSet(handlerClasses);
        this.queuedEvents = new ArrayList<>();
    }

    /**
     * Matches on the exact runtime class, so a subclass instance or an unlisted class leaves the
     * set unchanged. With {A,B}: post e1, register a B, post e2, register an A; e1 and then e2 are
     * posted during that last register.
     */
    @Override
    public synchronized void register(final Object object) {
        super.register(object);
        if (!handlers.isEmpty()) {
            handlers.remove(object.getClass());
            potentiallyPostAllQueuedEvents();
        }
    }

    private void potentiallyPostAllQueuedEvents() {
        if (handlers.isEmpty()) {
            for (Object event : queuedEvents) {
                super.post(event);
            }
            queuedEvents.clear();
        }
    }

    /**
     * Shares the lock with register, so no event can get ahead of the backlog while it is being
     * flushed. If the starting set is empty, nothing is ever queued.
     */
    @Override
    public synchronized void post(Object event) {
        if (handlers.isEmpty()) {
            super.post(event);
        } else {
            queuedEvents.add(event);
        }
    }

    @Override
    public void unregister(final Object object) {
        super.unregister(object);
    }
}
