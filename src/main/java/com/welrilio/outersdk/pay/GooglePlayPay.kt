/*
 * File-private reconnect timer bounds: 1000 ms start, 900000 ms cap.
 */
package com.welrilio.outersdk.pay

private const val RECONNECT_TIMER_START_MILLISECONDS = 1000L
private const val RECONNECT_TIMER_MAX_TIME_MILLISECONDS = 15 * 60 * 1000L
