/*
 * Forwards messages to the string logging extensions, but every method writes only while
 * CoreSdk.isDebug is true, and that flag is read again on each call. The tagless variants pass
 * "OuterSdkTag" as the tag.
 */
package com.welrilio.outersdk.utils

import com.welrilio.outersdk.core.CoreSdk

object Logger {
    fun debug(msg: String) {
        debugWithTag(msg, "OuterSdkTag")
    }

    fun debugWithTag(msg: String, tag: String?) {
        if (CoreSdk.isDebug) {
            // With no tag argument the extension's default applies, so a null tag never reaches
            // Log.
            if (tag == null) {
                msg.logDebug()
            } else {
                msg.logDebug(tag)
            }
        }
    }

    fun error(msg: String) {
        errorWithTag(msg, "OuterSdkTag")
    }

    fun errorWithTag(msg: String, tag: String?) {
        if (CoreSdk.isDebug) {
            if (tag == null) {
                msg.logError()
            } else {
                msg.logError(tag)
            }
        }
    }

    fun info(msg: String) {
        infoWithTag(msg, "OuterSdkTag")
    }

    fun infoWithTag(msg: String, tag: String?) {
        if (CoreSdk.isDebug) {
            if (tag == null) {
                msg.logInfo()
            } else {
                msg.logInfo(tag)
            }
        }
    }

    /**
     * debugtagless and debugTagged behave the same as debug and debugWithTag.
     */
    fun debugtagless(msg: String) {
        debugTagged(msg, "OuterSdkTag")
    }

    fun debugTagged(msg: String, tag: String?) {
        if (CoreSdk.isDebug) {
            if (tag == null) {
                msg.logDebug()
            } else {
                msg.logDebug(tag)
            }
        }
    }
}
