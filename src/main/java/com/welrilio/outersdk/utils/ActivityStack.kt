/*
 * Holds a shared list of activities: push appends, pop removes, and findByClass scans for the
 * first entry of an exact class. The single instance sits in a nested holder object and is built
 * on first access.
 */
package com.welrilio.outersdk.utils

import android.app.Activity
import java.util.Stack

class ActivityStack private constructor() {

    companion object {
        val instance: ActivityStack
            get() = ActivityStackHolder.stack
    }

    private object ActivityStackHolder {
        val stack: ActivityStack = ActivityStack()
    }

    private val activities = Stack<Activity?>()

    fun push(activity: Activity?) {
        activities.add(activity)
    }

    /**
     * Scans from the oldest pushed entry; a subclass of cls does not match, and null entries are
     * skipped.
     */
    fun findByClass(cls: Class<*>): Activity? {
        for (activity in activities) {
            if (activity?.javaClass == cls) {
                return activity
            }
        }
        return null
    }

    /**
     * Null is ignored, and remove drops only the first equal entry if the same activity was pushed
     * twice.
     */
    fun pop(activity: Activity?) {

        if (activity != null) {
            activities.remove(activity)
        }
    }
}
