package com.welrilio.outersdk.entity

import com.google.gson.annotations.SerializedName
import com.welrilio.outersdk.account.ZkAccountManager
import com.welrilio.outersdk.core.CoreSdk
import com.welrilio.outersdk.utils.Preferences

/**
 * The signed-in user as the service page reads it (Gson JSON): user id from the token, session
 * token, account name and type, and the last role the game reported.
 */
class WebUserInfo {
    @SerializedName("user_id")
    private val userId: Int = CoreSdk.getInstance().context?.let { Preferences.getInstance(it).getIntValue("user_id") } ?: 0

    @SerializedName("access_token")
    private val accessToken: String? = ZkAccountManager.instance.accessToken

    @SerializedName("user_name")
    private val userName: String? = ZkAccountManager.instance.getAccount()?.getUserName()

    @SerializedName("user_type")
    private val userType: String? = ZkAccountManager.instance.getAccount()?.getUserType()

    @SerializedName("role_id")
    private val roleId: String? = ZkAccountManager.instance.getRoleInfo()?.roleId

    @SerializedName("role_name")
    private val roleName: String? = ZkAccountManager.instance.getRoleInfo()?.roleName

    @SerializedName("server_id")
    private val serverId: String? = ZkAccountManager.instance.getRoleInfo()?.serverId

    @SerializedName("server_name")
    private val serverName: String? = ZkAccountManager.instance.getRoleInfo()?.serverName
}
