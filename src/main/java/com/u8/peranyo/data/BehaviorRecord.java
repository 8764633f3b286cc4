/*
 * One change on a control: the control number, its old and new values, and start and end times
 * stored as decimal strings of epoch milliseconds. The no-argument setStartTime and setEndTime
 * stamp the current clock, and toString prints every field.
 */
package com.u8.peranyo.data;

public final class BehaviorRecord {
    private String controlNo;
    private String endTime;
    private String newValue;
    private String oldValue;
    private String startTime;

    public final String getControlNo() {
        return this.controlNo;
    }

    public final String getEndTime() {
        return this.endTime;
    }

    public final String getNewValue() {
        return this.newValue;
    }

    public final String getOldValue() {
        return this.oldValue;
    }

    public final String getStartTime() {
        return this.startTime;
    }

    public final void setControlNo(String controlNo) {
        this.controlNo = controlNo;
    }

    /**
     * Passes the current millis to the long overload, which turns it into its decimal text.
     */
    public final void setEndTime() {
        setEndTime(System.currentTimeMillis());
    }

    public final void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public final void setNewValue(String newValue) {
        this.newValue = newValue;
    }

    public final void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }

    /**
     * Converts the clock value to a string here and uses the String overload; both paths give the
     * same text, e.g. 12345 becomes "12345".
     */
    public final void setStartTime() {
        setStartTime(String.valueOf(System.currentTimeMillis()));
    }

    @Override
    public String toString() {
        // Wraps each value in quotes; a null field prints as null.
        StringBuilder builder = new StringBuilder("BehaviorRecord{controlNo='");
        builder.append(this.controlNo);
        builder.append("', newValue='");
        builder.append(this.newValue);
        builder.append("', oldValue='");
        builder.append(this.oldValue);
        builder.append("', startTime='");
        builder.append(this.startTime);
        builder.append("', endTime='");
        builder.append(this.endTime);
        builder.append("'}");
        return builder.toString();
    }

    /**
     * Converts the number to decimal text, e.g. 12345 becomes "12345".
     */
    public final void setEndTime(long millis) {
        this.endTime = String.valueOf(millis);
    }

    public final void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
