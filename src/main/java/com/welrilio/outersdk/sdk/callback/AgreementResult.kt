package com.welrilio.outersdk.sdk.callback

/**
 * Answer of the user agreement prompt; it carries no data.
 */
class AgreementResult
