package com.welrilio.outersdk.utils

import android.util.Base64
import com.welrilio.outersdk.config.AppConfig
import java.security.KeyFactory
import java.security.PublicKey
import java.security.Signature
import java.security.spec.X509EncodedKeySpec

/**
 * Checks a store's signature over the purchase JSON: SHA1withRSA with a Base64 X.509 public key.
 * The two-argument verify uses the ONE store key from AppConfig, which prepare() loads.
 */
object SignatureVerifier {
    private var onestoreKey: PublicKey? = null

    fun prepare() {
        onestoreKey = toPublicKey(AppConfig.getConfig().getOnestorePublicKey())
    }

    fun verify(signedData: String?, signature: String?): Boolean {
        if (onestoreKey == null) prepare()
        return verify(onestoreKey, signedData, signature)
    }

    fun verify(publicKey: String?, signedData: String?, signature: String?): Boolean {
        return verify(toPublicKey(publicKey), signedData, signature)
    }

    /**
     * Any missing part, bad key or bad signature encoding counts as not verified.
     */
    private fun verify(key: PublicKey?, signedData: String?, signature: String?): Boolean {
        if (key == null || signedData.isNullOrEmpty() || signature.isNullOrEmpty()) {
            Logger.error("signature check: missing key, data or signature")
            return false
        }
        return try {
            val verifier = Signature.getInstance("SHA1withRSA")
            verifier.initVerify(key)
            verifier.update(signedData.toByteArray(Charsets.UTF_8))
            verifier.verify(Base64.decode(signature, Base64.DEFAULT))
        } catch (e: Exception) {
            Logger.error("signature check failed: $e")
            false
        }
    }

    private fun toPublicKey(encodedKey: String?): PublicKey? {
        if (encodedKey.isNullOrEmpty()) return null
        return try {
            KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.decode(encodedKey, Base64.DEFAULT)))
        } catch (e: Exception) {
            Logger.error("bad public key: $e")
            null
        }
    }
}
