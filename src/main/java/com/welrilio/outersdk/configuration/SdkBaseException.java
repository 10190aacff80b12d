package com.welrilio.outersdk.configuration;

/**
 * Declares only loadProperties and does not extend Throwable, so it cannot be thrown.
 */
public abstract class SdkBaseException {
    public abstract void loadProperties(android.content.Context context);
}
