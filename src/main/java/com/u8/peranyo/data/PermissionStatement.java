/*
 * Pairs a title with content text, and both are null after the no-argument constructor.
 */
package com.u8.peranyo.data;

public final class PermissionStatement {
    private String content;
    private String title;

    public PermissionStatement() {
    }

    /**
     * The constructor takes title before content, the reverse of the field order, so swapped
     * arguments compile without error.
     */
    public PermissionStatement(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public final String getContent() {
        return this.content;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
