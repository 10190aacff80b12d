/*
 * Unchecked exception that holds only a message, so callers need not declare it.
 */
package com.welrilio.outersdk.configuration;

public class SdkException extends RuntimeException {
    public SdkException(String message) {
        super(message);
    }
}
