/*
 * Realm model for a stored account that also implements ZkAccount. Each public property forwards
 * to an open realmGet/realmSet pair, and only those pairs touch the private *Value fields.
 * getEmail, getUserName and getUserType answer the ZkAccount contract from uEmail, uName and
 * uType, turning null into an empty string.
 */
package com.welrilio.outersdk.database.model

import com.welrilio.outersdk.entity.ZkAccount
import io.realm.RealmObject
import java.util.Date

/**
 * The public properties go through the open realmSet/realmGet accessors rather than the fields
 * directly. A subclass that overrides them takes over where values are stored.
 */
open class AccountRealmObject : RealmObject(), ZkAccount {

    /**
     * These fields are the backing store for the accessors below. Reading or writing them directly
     * would bypass a subclass override of realmGet/realmSet.
     */
    private var uidValue: String? = null
    private var avatarValue: String? = null
    private var passwordValue: String? = null
    private var userNameValue: String? = null
    private var nickNameValue: String? = null
    private var emailValue: String? = null
    private var userTypeValue: String? = null
    private var tempTokenValue: String? = null
    private var openIdValue: String? = null
    private var extraValue: String? = null
    private var createTimeValue: Date? = null

    /**
     * Each accessor is named after its backing field, which is not always the property's name:
     * uName reads realmGetUserName() and writes realmSetUserName().
     */
    var uid: String?
        get() = realmGetUid()
        set(value) {
            realmSetUid(value)
        }

    var password: String?
        get() = realmGetPassword()
        set(value) {
            realmSetPassword(value)
        }

    var uName: String?
        get() = realmGetUserName()
        set(value) {
            realmSetUserName(value)
        }

    var nickName: String?
        get() = realmGetNickName()
        set(value) {
            realmSetNickName(value)
        }

    /**
     * uEmail and uType follow the same rule: they use the email and userType accessor pairs,
     * backed by emailValue and userTypeValue.
     */
    var uEmail: String?
        get() = realmGetEmail()
        set(value) {
            realmSetEmail(value)
        }

    var uType: String?
        get() = realmGetUserType()
        set(value) {
            realmSetUserType(value)
        }

    var avatar: String?
        get() = realmGetAvatar()
        set(value) {
            realmSetAvatar(value)
        }

    var tempToken: String?
        get() = realmGetTempToken()
        set(value) {
            realmSetTempToken(value)
        }

    var openId: String?
        get() = realmGetOpenId()
        set(value) {
            realmSetOpenId(value)
        }

    var extra: String?
        get() = realmGetExtra()
        set(value) {
            realmSetExtra(value)
        }

    var createTime: Date?
        get() = realmGetCreateTime()
        set(value) {
            realmSetCreateTime(value)
        }

    /**
     * Example: a row whose uEmail is null returns "" here, while uEmail itself still reads null.
     */
    override fun getEmail(): String = uEmail.orEmpty()

    override fun getUserName(): String = uName.orEmpty()

    override fun getUserType(): String = uType.orEmpty()

    /**
     * Reads every value through the properties, so overridden accessors are honoured, nulls print
     * as the text null, and createTime uses Date's own toString.
     */
    override fun toString(): String {
        return "Account {" +
                "uid='" + uid + '\'' +
                ", account='" + password + '\'' +
                ", password='" + password + '\'' +
                ", uName='" + uName + '\'' +
                ", nName='" + nickName + '\'' +
                ", uEmail='" + uEmail + '\'' +
                ", uType='" + uType + '\'' +
                ", avatar='" + avatar + '\'' +
                ", tempToken='" + tempToken + '\'' +
                ", openId='" + openId + '\'' +
                ", extra='" + extra + '\'' +
                ", createTime='" + createTime + '\'' +
                '}'
    }

    /**
     * Setters store the value exactly as given, null included, with no validation or trimming.
     */
    open fun realmSetAvatar(value: String?) {
        avatarValue = value
    }

    open fun realmSetCreateTime(value: Date?) {
        createTimeValue = value
    }

    open fun realmSetExtra(value: String?) {
        extraValue = value
    }

    open fun realmSetNickName(value: String?) {
        nickNameValue = value
    }

    open fun realmSetOpenId(value: String?) {
        openIdValue = value
    }

    open fun realmSetPassword(value: String?) {
        passwordValue = value
    }

    open fun realmSetTempToken(value: String?) {
        tempTokenValue = value
    }

    open fun realmSetEmail(value: String?) {
        emailValue = value
    }

    open fun realmSetUserName(value: String?) {
        userNameValue = value
    }

    open fun realmSetUserType(value: String?) {
        userTypeValue = value
    }

    open fun realmSetUid(value: String?) {
        uidValue = value
    }

    /**
     * Getters return the stored field unchanged, so a property that was never written reads null.
     */
    open fun realmGetEmail(): String? = emailValue

    open fun realmGetUserName(): String? = userNameValue

    open fun realmGetUid(): String? = uidValue

    open fun realmGetAvatar(): String? = avatarValue

    open fun realmGetUserType(): String? = userTypeValue

    open fun realmGetPassword(): String? = passwordValue

    open fun realmGetNickName(): String? = nickNameValue

    open fun realmGetOpenId(): String? = openIdValue

    open fun realmGetExtra(): String? = extraValue

    open fun realmGetCreateTime(): Date? = createTimeValue

    open fun realmGetTempToken(): String? = tempTokenValue
}
