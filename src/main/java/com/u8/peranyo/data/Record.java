/*
 * Holds an id, an old and a new text value, and a start and an end time, all changeable through
 * setters.
 */
package com.u8.peranyo.data;

public final class Record {
    private long endTime;
    private String id;
    private String newValue;
    private String oldValue;
    private long startTime;

    /**
     * Leaves both times at 0 and all three strings null.
     */
    public Record() {
    }

    /**
     * The arguments run id, newValue, oldValue, startTime, endTime, with newValue before oldValue,
     * so swapping the two compiles silently. Nothing checks that startTime is at or before
     * endTime.
     */
    public Record(String id, String newValue, String oldValue, long startTime, long endTime) {
        this.id = id;
        this.newValue = newValue;
        this.oldValue = oldValue;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final String getId() {
        return this.id;
    }

    public final String getNewValue() {
        return this.newValue;
    }

    public final String getOldValue() {
        return this.oldValue;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public final void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
