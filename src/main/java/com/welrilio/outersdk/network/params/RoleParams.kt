/*
 * Copies a RoleInfo into a request body field by field, under the same JSON keys. The private
 * level and action type are read through their getters.
 */
package com.welrilio.outersdk.network.params

import com.google.gson.annotations.SerializedName
import com.welrilio.outersdk.entity.RoleInfo

/**
 * Role upload request, built from the role the game reported.
 */
class RoleParams(roleInfo: RoleInfo) {
    @SerializedName("role_id")
    val roleId: String? = roleInfo.roleId

    @SerializedName("role_name")
    val roleName: String? = roleInfo.roleName

    @SerializedName("role_level")
    val roleLevel: Int = roleInfo.getRoleLevel()

    @SerializedName("server_id")
    val serverId: String? = roleInfo.serverId

    @SerializedName("server_name")
    val serverName: String? = roleInfo.serverName

    @SerializedName("action_type")
    val actionType: String? = roleInfo.getActionType()
}
