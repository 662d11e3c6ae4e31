package com.drarerex.frame.provider.manager;

import com.google.common.eventbus.EventBus;

/**
 * The process-wide event bus. Handlers are the @Subscribe methods of registered objects; they run
 * on the posting thread.
 */
public class EventBusManager {

    private final EventBus eventBus = new EventBus();

    /**
     * Posts the event to every registered handler of its type.
     */
    public void post(Object event) {
        eventBus.post(event);
    }

    public void register(Object subscriber) {
        eventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        eventBus.unregister(subscriber);
    }
}
