package com.drarerex.frame.provider.utils.exception;

/**
 * An error the server reports on purpose, with a code, a title and a message for the user, and
 * optionally an object it refers to.
 */
public class OnPurposeException extends Exception {

    private final String code;
    private final String title;
    private final Object data;

    public OnPurposeException(String code, String title, String message) {
        this(code, title, message, null);
    }

    public OnPurposeException(String code, String title, String message, Object data) {
        super(message);
        this.code = code;
        this.title = title;
        this.data = data;
    }

    /**
     * The error code.
     */
    public String getCode() {
        return code;
    }

    /**
     * The object the error refers to, or null.
     */
    public Object getData() {
        return data;
    }

    /**
     * The title.
     */
    public String getTitle() {
        return title;
    }
}
