/*
 * Holds one version reply in mutable fields; the boolean is read through isForcible, while the
 * other three fields use get-prefixed getters.
 */
package com.u8.peranyo.data;

/**
 * The latest app version: its number, release notes, whether the update is forced, and the APK or download page URL.
 */
public final class UpdateAppBean {
    private String version;
    private String content;
    /**
     * Defaults to false when the setter is never called, so an update counts as optional unless
     * marked forced.
     */
    private boolean forcible;
    private String url;

    public final String getVersion() {
        return this.version;
    }

    public final String getContent() {
        return this.content;
    }

    public final boolean isForcible() {
        return this.forcible;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final void setForcible(boolean forcible) {
        this.forcible = forcible;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
