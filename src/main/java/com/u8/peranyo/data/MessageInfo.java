/*
 * Holds one message as four strings (content, number, time and type), each with a plain getter and
 * setter.
 */
package com.u8.peranyo.data;

public final class MessageInfo {
    private String messageContent;
    /**
     * Number and time are strings, so sorting by them gives text order: "10" sorts before "9"
     * unless the values are parsed first.
     */
    private String messageNumber;
    private String messageTime;
    /**
     * Free text; nothing here limits it to a set of values.
     */
    private String messageType;

    public final String getMessageContent() {
        return messageContent;
    }

    public final String getMessageNumber() {
        return messageNumber;
    }

    public final String getMessageTime() {
        return messageTime;
    }

    public final String getMessageType() {
        return messageType;
    }

    public final void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public final void setMessageNumber(String messageNumber) {
        this.messageNumber = messageNumber;
    }

    public final void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public final void setMessageType(String messageType) {
        this.messageType = messageType;
    }
}
