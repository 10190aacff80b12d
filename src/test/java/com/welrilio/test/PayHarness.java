package com.welrilio.test;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The page's inFu, the pay result dialog and the game's pay callback (JsBridge logs it), store signatures. */
public abstract class PayHarness extends PlayerHarness {
    protected static final String ITEM = "{\"product_id\":\"gem6\",\"money\":625,\"out_trade_no\":\"T1\","
            + "\"callback_url\":\"http://127.0.0.1/cb\"";

    protected void inFu(String extra) {
        ShadowLog.clear();
        send("inFu", ITEM + extra + "}");
    }

    /** SHA1withRSA over data with a Base64 PKCS#8 key, Base64 encoded: a store's purchase signature. */
    protected static String sign(String data, String pkcs8) {
        try {
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(pkcs8))));
            s.update(data.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(s.sign());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Dialog d, String id) {
        TextView v = d.findViewById(app().getResources().getIdentifier(id, "id", app().getPackageName()));
        return v == null ? null : String.valueOf(v.getText());
    }

    /** The result dialog shows title|message, counts down, and on closing the game's callback gets the outcome. */
    protected static void expectOutcome(String titleAndMessage, String gameLog) {
        Dialog[] shown = new Dialog[1];
        assertTrue(titleAndMessage, runUntil(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null
                && shown[0].isShowing() && titleAndMessage.equals(text(shown[0], "zk_pay_result_title") + "|" + text(shown[0], "zk_pay_result"))));
        assertTrue(runUntil(() -> "Closing in 2 s".equals(text(shown[0], "zk_time"))));
        assertTrue(gameLog, runUntil(() -> logged("OuterSdkTag", gameLog) && !shown[0].isShowing()));
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }
}
