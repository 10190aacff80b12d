/*
 * Checks the SDK's utility singletons under Robolectric, so Android and org.json classes are
 * available. Each test feeds one helper ordinary, missing and malformed input and pins the
 * fallback it must give: null, 0, an empty string, an empty map or false. Tokens and RSA keys are
 * built fresh inside the tests, so the signature check runs on real cryptography. ClickFilter
 * keeps timing state across calls, so its test primes it before asserting.
 */
package com.welrilio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrilio.outersdk.configuration.LoginClsConfiguration;
import com.welrilio.outersdk.configuration.PayClsConfiguration;
import com.welrilio.outersdk.utils.ClickFilter;
import com.welrilio.outersdk.utils.GsonUtils;
import com.welrilio.outersdk.utils.JsonUtils;
import com.welrilio.outersdk.utils.SdkUtils;
import com.welrilio.outersdk.utils.SignatureVerifier;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Class look-ups by value, token user id, Gson/JSON conversions with their fallbacks, rapid clicks, store signatures. */
@RunWith(RobolectricTestRunner.class)
public class SdkUtilRulesTest {

    @Test
    public void classMapsAreLookedUpByValueWithTheDefaultEntry() {
        LoginClsConfiguration login = LoginClsConfiguration.Companion.getInstance();
        assertEquals("com.welrilio.outersdk.login.FaceBookLogin", login.getClassForPlatform("facebook"));
        assertEquals("com.welrilio.outersdk.login.BaseLogin", login.getClassForPlatform("base"));
        PayClsConfiguration pay = PayClsConfiguration.Companion.getInstance();
        assertEquals("com.welrilio.outersdk.pay.OneStorePay", pay.getClassForPlatform("onestore"));
        // The pay map is expected to give null for a platform value it lacks, such as wechat,
        // rather than any default class.
        assertNull(pay.getClassForPlatform("wechat"));
    }

    /**
     * Joins a Base64 header, the Base64 claims and a fixed signature part with dots; only the
     * middle part carries data, here in standard padded Base64.
     */
    private static String token(String claims) {
        Base64.Encoder b64 = Base64.getEncoder();
        return b64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "." + b64.encodeToString(claims.getBytes()) + ".sig";
    }

    @Test
    public void userIdComesFromTheTokensMiddlePartElseZero() {
        assertEquals(10042, SdkUtils.INSTANCE.getUserId(token("{\"user_id\":10042,\"iat\":1}")));
        // A missing user_id and a text one such as abc both yield 0, not an exception.
        assertEquals(0, SdkUtils.INSTANCE.getUserId(token("{\"iat\":1}")));
        assertEquals(0, SdkUtils.INSTANCE.getUserId(token("{\"user_id\":\"abc\"}")));
        // A URL-safe payload without padding, as JWTs carry it ("...In5-fj8_PyJ9")
        assertEquals(10042, SdkUtils.INSTANCE.getUserId("e30." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString("{\"user_id\":10042,\"n\":\"~~~???\"}".getBytes()) + ".sig"));
    }

    @Test
    public void jsonMapsTurnValuesToTextOrKeepTypes() {
        String json = "{\"n\":5,\"o\":{\"k\":true},\"z\":null}";
        Map<String, String> text = GsonUtils.Companion.jsonToStringMap(json);
        assertEquals("5", text.get("n"));
        assertEquals("{\"k\":true}", text.get("o"));
        // A JSON null becomes the text null in the string map but an empty string in the object
        // map.
        assertEquals("null", text.get("z"));
        assertTrue(GsonUtils.Companion.jsonToStringMap("{bad").isEmpty());
        Map<String, Object> objects = GsonUtils.Companion.jsonToObjectMap(json);
        // assertEquals compares boxed objects here, so the value must be an Integer 5; a Double
        // 5.0 would fail.
        assertEquals(5, objects.get("n"));
        assertEquals("", objects.get("z"));
        // Malformed JSON gives null from jsonToObjectMap but an empty map from jsonToStringMap; an
        // empty string gives an empty map.
        assertNull(GsonUtils.Companion.jsonToObjectMap("{bad"));
        assertTrue(GsonUtils.Companion.jsonToObjectMap("").isEmpty());
    }

    static class Base {
        String inherited = "x";
    }

    static class Role extends Base {
        String name = "hero";
        String server = null;
        int level = 3;
    }

    @Test
    public void objectToMapReadsOwnFieldsWithNullAsEmpty() {
        Map<String, Object> map = GsonUtils.Companion.objectToMap(new Role());
        assertEquals("hero", map.get("name"));
        assertEquals("", map.get("server"));
        assertEquals(3, map.get("level"));
        assertFalse(map.containsKey("inherited"));
    }

    /**
     * Fields start at -1, so a 0 after parsing proves the adapter wrote it.
     */
    static class Numbers {
        int i = -1;
        long l = -1;
        double d = -1;
    }

    @Test
    public void emptyOrUnreadableNumbersReadAsZero() {
        GsonUtils gson = GsonUtils.Companion.getInstance();
        // Empty or non-numeric strings in number fields must read as 0 rather than fail; numeric
        // strings like "12" must parse.
        Numbers bad = gson.fromJson("{\"i\":\"\",\"l\":\"x\",\"d\":\"\"}", Numbers.class);
        assertEquals(0, bad.i);
        assertEquals(0L, bad.l);
        assertEquals(0.0, bad.d, 0);
        Numbers text = gson.fromJson("{\"i\":\"12\",\"l\":\"7\",\"d\":\"2.5\"}", Numbers.class);
        assertEquals(12, text.i);
        assertEquals(7L, text.l);
        assertEquals(2.5, text.d, 0);
    }

    @Test
    public void jsonGettersFallBack() throws Exception {
        JSONObject obj = new JSONObject("{\"f\":\"12.7\",\"s\":\"abc\",\"n\":5}");
        // The text 12.7 reads as 12 with the fraction dropped, while abc and a missing key both
        // read as 0.
        assertEquals(12, JsonUtils.INSTANCE.getInt(obj, "f"));
        assertEquals(0, JsonUtils.INSTANCE.getInt(obj, "s"));
        assertEquals(0, JsonUtils.INSTANCE.getInt(obj, "missing"));
        assertEquals(7, JsonUtils.INSTANCE.getIntOrDefault(null, "f", 7));
        // A number comes back as its text, 5 becoming "5"; a missing key gives an empty string.
        assertEquals("5", JsonUtils.INSTANCE.getString(obj, "n"));
        assertEquals("", JsonUtils.INSTANCE.getString(obj, "missing"));
    }

    @Test
    public void clicksWithin500msAreRapid() {
        // Primes the shared last-click time so earlier tests can't affect the first assertion; its
        // result is ignored.
        ClickFilter.INSTANCE.isRapidClick();
        AppHarness.sleep(600);
        assertFalse(ClickFilter.INSTANCE.isRapidClick());
        // Called right after the previous call, inside the window, so it counts as rapid; the next
        // 600 ms pause clears it.
        assertTrue(ClickFilter.INSTANCE.isRapidClick());
        AppHarness.sleep(600);
        assertFalse(ClickFilter.INSTANCE.isRapidClick());
    }

    @Test
    public void goodSignaturePassesTamperedFails() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String data = "{\"orderId\":\"GPA.1\",\"purchaseToken\":\"t\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        String signature = Base64.getEncoder().encodeToString(signer.sign());
        // The public key goes in as Base64 of its X.509 encoding, the signature as Base64 of
        // SHA1withRSA over the UTF-8 bytes.
        String publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        assertTrue(SignatureVerifier.INSTANCE.verify(publicKey, data, signature));
        // Replacing t" with u" changes only the purchase token from t to u, so the same signature
        // must no longer match.
        assertFalse(SignatureVerifier.INSTANCE.verify(publicKey, data.replace("t\"", "u\""), signature));
        // A signature that isn't Base64 must give false rather than throw.
        assertFalse(SignatureVerifier.INSTANCE.verify(publicKey, data, "@@not base64@@"));
    }
}
