package com.welrilio.outersdk.entity

/**
 * A stored or signed-in account; empty strings stand for unknown values.
 */
interface ZkAccount {
    fun getEmail(): String

    fun getUserName(): String

    fun getUserType(): String
}
