/*
 * Holds one account's fields in memory and converts them to and from the stored AccountRealmObject
 * record. The init block reads a record field by field, and copyTo writes the same pairs back, so
 * a record read in and then passed to copyTo keeps all eleven values. The getters turn missing
 * values into empty strings for the ZkAccount interface.
 */
package com.welrilio.outersdk.impl

import com.welrilio.outersdk.database.model.AccountRealmObject
import com.welrilio.outersdk.entity.ZkAccount
import java.io.Serializable
import java.util.Date

/**
 * 接口账号类实现
 */
class AccountImpl(realm: AccountRealmObject? = null) : ZkAccount, Serializable {

    var userId: String? = null
    var accessToken: String? = null
    var nickname: String? = null
    var rawUserName: String? = null
    var phone: String? = null
    /**
     * Because this field is private, outside code reads it only through getEmail, which yields an
     * empty string in place of null.
     */
    private var rawEmail: String? = null
    var rawUserType: String? = null
    var refreshToken: String? = null
    var platformId: String? = null
    var sessionKey: String? = null
    var expireTime: Date? = null

    /**
     * Fields are paired by a fixed list rather than by name: for example, phone comes from
     * nickName and accessToken from password. Any change here must be mirrored in copyTo, or a
     * round trip will move values between fields.
     */
    init {
        if (realm != null) {
            this.userId = realm.uid
            this.accessToken = realm.password
            this.nickname = realm.avatar
            this.rawUserName = realm.uName
            this.phone = realm.nickName
            this.rawEmail = realm.uEmail
            this.rawUserType = realm.uType
            this.refreshToken = realm.tempToken
            this.platformId = realm.openId
            this.sessionKey = realm.extra
            this.expireTime = realm.createTime
        }
    }

    override fun getUserName(): String {
        return rawUserName ?: ""
    }

    override fun getEmail(): String {
        return rawEmail ?: ""
    }

    override fun getUserType(): String {
        return rawUserType ?: ""
    }

    /**
     * With no target, a fresh record is created. With a target, all eleven fields are overwritten,
     * nulls included, and that same object is returned.
     */
    fun copyTo(realm: AccountRealmObject? = null): AccountRealmObject {
        val target = realm ?: AccountRealmObject()
        target.uid = this.userId
        target.password = this.accessToken
        target.avatar = this.nickname
        target.uName = this.rawUserName
        target.nickName = this.phone
        target.uEmail = this.rawEmail
        target.uType = this.rawUserType
        target.tempToken = this.refreshToken
        target.openId = this.platformId
        target.extra = this.sessionKey
        target.createTime = this.expireTime
        return target
    }
}
