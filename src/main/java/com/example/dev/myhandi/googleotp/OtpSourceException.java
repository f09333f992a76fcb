package com.example.dev.myhandi.googleotp;

/**
 * Thrown when no one-time code can be made: no secret is stored for the user, or it is not valid.
 */
public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }

    public OtpSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
