package com.welrilio.outersdk.configuration;

/**
 * Has no members and does not extend Throwable, so it cannot be thrown.
 */
public abstract class SdkBaseException {
}
