package com.welrilio.outersdk.entity

import com.google.gson.annotations.SerializedName

/**
 * The role the game reports, parsed from the game page's JSON. actionType tells what happened to
 * the role ("create", "login", "levelup").
 */
data class RoleInfo(
    @SerializedName("role_id") val roleId: String? = null,
    @SerializedName("role_name") val roleName: String? = null,
    @SerializedName("role_level") private val roleLevel: Int = 0,
    @SerializedName("server_id") val serverId: String? = null,
    @SerializedName("server_name") val serverName: String? = null,
    @SerializedName("action_type") private val actionType: String? = null
) {
    fun getRoleLevel(): Int = roleLevel

    fun getActionType(): String? = actionType
}
