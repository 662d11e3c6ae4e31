package com.zalviren.carbon.model.entity;

/**
 * Loading progress of an event: percent done and the loading step.
 */
public class EventProgress {

    private final Event event;
    private final int percent;
    private final int step;

    public EventProgress(Event event, int percent, int step) {
        this.event = event;
        this.percent = percent;
        this.step = step;
    }

    public Event getEvent() {
        return event;
    }

    public int getPercent() {
        return percent;
    }

    public int getStep() {
        return step;
    }
}
