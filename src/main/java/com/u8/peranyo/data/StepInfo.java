/*
 * Pairs a step_name string with a user_id long. user_id reads 0 until set, and nothing checks
 * step_name against any list of values.
 */
package com.u8.peranyo.data;

public final class StepInfo {
    private String step_name;
    private long user_id;

    public final String getStep_name() {
        return this.step_name;
    }

    public final long getUser_id() {
        return this.user_id;
    }

    public final void setStep_name(String step_name) {
        this.step_name = step_name;
    }

    public final void setUser_id(long user_id) {
        this.user_id = user_id;
    }
}
