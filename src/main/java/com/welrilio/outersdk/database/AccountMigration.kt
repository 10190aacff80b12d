/*
 * Realm migration that creates the ZkAccount table, keyed by uid, on the dynamic schema.
 */
package com.welrilio.outersdk.database

import io.realm.DynamicRealm
import io.realm.FieldAttribute
import io.realm.RealmMigration
import java.util.Date

/**
 * 数据库迁移逻辑
 */
class AccountMigration : RealmMigration {
    /**
     * Only oldVersion 0 is handled; any other version passes through with the schema unchanged.
     * Raising schemaVersion in RealmManager therefore needs a matching branch here.
     */
    override fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) {
        val schema = realm.schema

        // 仅当从版本 0 升级（即首次创建）时执行初始建表
        if (oldVersion == 0L) {
            schema.create("ZkAccount")
                .addField("uid", String::class.java, FieldAttribute.PRIMARY_KEY)
                .addField("password", String::class.java)
                .addField("userName", String::class.java)
                .addField("nickName", String::class.java)
                .addField("email", String::class.java)
                .addField("userType", String::class.java)
                .addField("avatar", String::class.java)
                .addField("tempToken", String::class.java)
                .addField("openId", String::class.java)
                .addField("extra", String::class.java)
                .addField("createTime", Date::class.java)
        }
    }

}
