/*
 * Immutable holder pairing nullable func and cb strings with untyped data.
 */
package com.welrilio.main.bean

class JsBean(
    val func: String?,
    val cb: String?,
    val data: Any?
)
