package com.welrilio.outersdk.database.model

import com.welrilio.outersdk.entity.ZkAccount
import io.realm.RealmObject
import java.util.Date

/**
 * The public properties go through the open A–K setters and a–m getters rather than the fields
 * directly. A subclass that overrides them takes over where values are stored.
 */
open class AccountRealmObject : RealmObject(), ZkAccount {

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
     * The letters do not follow property order: uid reads c() and writes K(). Pair getter and
     * setter by backing field when adding a property.
     */
    var uid: String?
        get() = c()
        set(value) {
            K(value)
        }

    var password: String?
        get() = f()
        set(value) {
            F(value)
        }

    var uName: String?
        get() = b()
        set(value) {
            I(value)
        }

    var nickName: String?
        get() = g()
        set(value) {
            D(value)
        }

    var uEmail: String?
        get() = a()
        set(value) {
            H(value)
        }

    var uType: String?
        get() = e()
        set(value) {
            J(value)
        }

    var avatar: String?
        get() = d()
        set(value) {
            A(value)
        }

    var tempToken: String?
        get() = m()
        set(value) {
            G(value)
        }

    var openId: String?
        get() = i()
        set(value) {
            E(value)
        }

    var extra: String?
        get() = j()
        set(value) {
            C(value)
        }

    var createTime: Date?
        get() = k()
        set(value) {
            B(value)
        }

    /**
     * These three ZkAccount getters turn null into "", so callers never see null from them.
     */
    override fun getEmail(): String = uEmail.orEmpty()

    override fun getUserName(): String = uName.orEmpty()

    override fun getUserType(): String = uType.orEmpty()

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

    open fun A(value: String?) {
        avatarValue = value
    }

    open fun B(value: Date?) {
        createTimeValue = value
    }

    open fun C(value: String?) {
        extraValue = value
    }

    open fun D(value: String?) {
        nickNameValue = value
    }

    open fun E(value: String?) {
        openIdValue = value
    }

    open fun F(value: String?) {
        passwordValue = value
    }

    open fun G(value: String?) {
        tempTokenValue = value
    }

    open fun H(value: String?) {
        emailValue = value
    }

    open fun I(value: String?) {
        userNameValue = value
    }

    open fun J(value: String?) {
        userTypeValue = value
    }

    open fun K(value: String?) {
        uidValue = value
    }

    open fun a(): String? = emailValue

    open fun b(): String? = userNameValue

    open fun c(): String? = uidValue

    open fun d(): String? = avatarValue

    open fun e(): String? = userTypeValue

    open fun f(): String? = passwordValue

    open fun g(): String? = nickNameValue

    open fun i(): String? = openIdValue

    open fun j(): String? = extraValue

    open fun k(): Date? = createTimeValue

    open fun m(): String? = tempTokenValue
}
