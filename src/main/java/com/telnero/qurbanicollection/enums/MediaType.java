package com.telnero.qurbanicollection.enums;

/**
 * Type codes stored in client.db's downloads rows. 0 is not a type: ClientDBManager reads it as
 * "every type".
 */
public enum MediaType {
    AUDIO(1), VIDEO(2), ARTICLE(3), BOOK(4);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
