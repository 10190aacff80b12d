/*
 * Keeps the current login in memory as a singleton and mirrors accounts into a Realm store matched
 * by uid. initLastLoginAccount restores the cached account from stored rows using the uid saved in
 * preferences. login writes a copy of an account and then caches it. logout blanks the stored
 * row's extra field, writes the row back and drops the cached account and user. getUser lazily
 * builds a user from the cached account, and accessToken prefers the user's token over the
 * account's session key.
 */
package com.welrilio.outersdk.account

import android.content.Context
import android.text.TextUtils
import com.facebook.AccessToken
import com.welrilio.outersdk.impl.AccountImpl
import com.welrilio.outersdk.database.RealmManager
import com.welrilio.outersdk.database.model.AccountRealmObject
import com.welrilio.outersdk.entity.RoleInfo
import com.welrilio.outersdk.entity.ZkUser
import com.welrilio.outersdk.utils.Logger
import com.welrilio.outersdk.utils.Preferences
import io.realm.Realm

/**
 * 账户管理器，管理登录及当前账号
 */
class ZkAccountManager {

    private var accountList: List<AccountRealmObject>? = null
    private var user: ZkUser? = null
    /**
     * 获取登陆之后的用户信息
     */
    private var account: AccountImpl? = null
    private var roleInfo: RoleInfo? = null

    /**
     * Falls back to the account's session key when the user token is null or empty, e.g. user
     * token "" and session key "k" gives "k"; with neither present the result is null.
     */
    val accessToken: String?
        get() {
            var accessToken: String? = user?.accessToken
            if (accessToken.isNullOrEmpty()) {
                accessToken = account?.sessionKey
            }
            return accessToken
        }

    fun getAccount(): AccountImpl? {
        return account
    }

    fun getAccountList(): List<AccountRealmObject>?{
        return accountList
    }

    fun getRoleInfo(): RoleInfo? {
        return roleInfo
    }

    /**
     * 获取用户账户数据
     */
    fun getUser(): ZkUser? {
        // The user is built once and then cached; only setUser(null), as done by logout, forces a
        // rebuild.
        if (user == null) {
            user = ZkUser()
            // With no cached account an empty user is returned; with an account lacking a user id
            // the call returns null, but the empty user stays cached, so the next call returns it
            // instead.
            account?.let { account->
                if (account.userId.isNullOrEmpty()) return null
                user?.userId = account.userId?:""
                user?.accessToken = account.sessionKey?:""
            }

        }
        return user
    }

    /**
     * 在数据库中获取上次登录的用户到本地
     */
    fun initLastLoginAccount(context: Context) {
        // 从本地存储读取上次登录的用户id
        val uid = Preferences.getInstance(context).getString("login_user_id")
        // Restoring is skipped whenever an account is already cached, e.g. right after login.
        account?.let {
            Logger.debug("initLastLoginAccount == initLastLoginAccount is not null")
            return
        }
        if (account != null) {
            Logger.debug("getLastLoginAccount there is account already here")
            return
        }
        // Every stored account row is loaded and kept as the account list, even when none matches.
        accountList = RealmManager.getRealm().where(AccountRealmObject::class.java).findAll()


        // The loop never stops early, so if several rows share the uid the last one wins; with no
        // saved uid nothing is selected.
        accountList?.forEach {
            if (!uid.isNullOrEmpty() && TextUtils.equals(it.uid, uid)){
                account = AccountImpl(it)
            }

        }

        if (account?.getUserType() != null) {
            Logger.debug("initLastLoginAccount account is ok:$account")
        } else {
            Logger.debug("initLastLoginAccount account is null")
        }
    }

    /**
     * Logged in means a cached account whose session key is non-empty.
     */
    val isLoggedIn: Boolean
        get() = (account != null && !account!!.sessionKey.isNullOrEmpty())

    /**
     * 设置登录信息到数据库
     */
    fun login(account: AccountImpl) {
        // The copy is written before the account is cached; persistAccount skips the write when
        // the copy's uid is empty.
        persistAccount(account.copyTo())
        // 把账号信息放到缓存
        setAccount(account)
    }

    fun setAccount(account: AccountImpl?) {
        this.account = account
    }

    fun setRoleInfo(roleInfo: RoleInfo){
        this.roleInfo = roleInfo
    }

    fun setUser(user : ZkUser?){
        this.user = user
    }

    /**
     * 从数据库中删除uid对应的账号
     */
    fun removeAccount(uid: String?) {
        // With no row for the uid, targetAccount is null and the transaction deletes nothing.
        val query = RealmManager.getRealm().where(AccountRealmObject::class.java)
        query.equalTo("uid", uid)
        val targetAccount = query.findFirst()
        // 移除该账号
        RealmManager.getRealm().executeTransaction { realm: Realm -> deleteEntity(targetAccount, realm) }
    }

    /**
     * 登出
     * 根据当前账号的id在数据库中找到该用户，清空其extra后写回，
     * 然后清除缓存的账号与用户信息
     */
    fun logout() {
        try {
            val query = RealmManager.getRealm().where(AccountRealmObject::class.java)
            query.equalTo("uid", account?.userId)
            val userData = query.findFirst()
            // The row's extra is blanked inside a transaction, then the same row goes through
            // persistAccount, which writes it again when its uid is non-empty.
            RealmManager.getRealm().executeTransaction { realm: Realm -> clearAccessToken(userData, realm) }

            persistAccount(userData)
            // The cached state is cleared only after the database steps succeed; any exception
            // skips the clearing and is only printed.
            setAccount(null)
            setUser(null)
            // Also clears the Facebook SDK's current access token.
            AccessToken.setCurrentAccessToken(null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 持久化账户到数据库
     */
    private fun persistAccount(realmAccount: AccountRealmObject?) {
        // A null row or one with an empty uid is not written.
        if(realmAccount?.uid.isNullOrEmpty()) return
        RealmManager.getRealm().executeTransaction { realm: Realm -> writeAccount(realmAccount, realm) }
    }

    companion object {
        /**
         * Created once on first access, with synchronized initialization.
         */
        private val instanceLazy = lazy (LazyThreadSafetyMode.SYNCHRONIZED){ZkAccountManager() }
        val instance: ZkAccountManager
        get() = instanceLazy.value

        private fun writeAccount(realmAccount: AccountRealmObject?, realm: Realm) {
            // Inserts the row, or updates the stored row with the same primary key.
            realm.copyToRealmOrUpdate(realmAccount)
        }

        private fun deleteEntity(realmAccount: AccountRealmObject?, realm: Realm) {
            realmAccount?.deleteFromRealm()
        }

        private fun clearAccessToken(realmAccount: AccountRealmObject?, realm: Realm) {
            realmAccount?.extra = ""
        }
    }
}
