package com.welrilio.outersdk.sdk.callback

/**
 * Success of SDK initialization; it carries no data.
 */
class InitResult
