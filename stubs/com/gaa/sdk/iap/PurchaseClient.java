/* Stand-in for ONE store IAP SDK (billing service: not served here, and it needs the ONE store apps):
 * the client of the ONE store service. It connects, tells the store code, runs the purchase flow against
 * StandInOneStore (which makes no purchase unless a test has set a paying store) and consumes and lists the
 * purchases that store holds. Answers arrive on the main thread. */
package com.gaa.sdk.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PurchaseClient {

    public @interface ResponseCode {
        int RESULT_OK = 0;
        int RESULT_USER_CANCELED = 1;
        int RESULT_ITEM_ALREADY_OWNED = 7;
        int RESULT_ITEM_NOT_OWNED = 8;
        int RESULT_NEED_LOGIN = 10;
        int RESULT_NEED_UPDATE = 11;
        int ERROR_SERVICE_DISCONNECTED = 1007;
    }

    public @interface ProductType {
        String INAPP = "inapp";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public PurchaseClient build() {
            if (context == null) throw new IllegalArgumentException("PurchaseClient.Builder was given no context.");
            if (listener == null) throw new IllegalArgumentException("PurchaseClient.Builder was given no listener for purchase updates.");
            return new PurchaseClient(listener);
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private volatile boolean ready;

    private PurchaseClient(PurchasesUpdatedListener listener) {
        this.purchasesUpdatedListener = listener;
    }

    private static IapResult ok() {
        return new IapResult(ResponseCode.RESULT_OK, "");
    }

    private static IapResult disconnected() {
        return new IapResult(ResponseCode.ERROR_SERVICE_DISCONNECTED, "Service is disconnected.");
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * In this stub, startConnection always reports RESULT_OK on the main thread and never calls
     * onServiceDisconnected, unlike the real client, which binds to the ONE store service and can
     * fail when that service is missing.
     */
    public void startConnection(final PurchaseClientStateListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onSetupFinished(ok());
            }
        });
    }

    public void endConnection() {
        ready = false;
    }

    /** The store code of the market serving this device: ONE store Korea for Korean devices, else global. */
    public void getStoreInfoAsync(final StoreInfoListener listener) {
        final boolean connected = ready;
        final String storeCode = "KR".equals(Locale.getDefault().getCountry()) ? "MKT_ONE" : "MKT_GLB";
        post(new Runnable() {
            @Override
            public void run() {
                if (connected) listener.onStoreInfoResponse(ok(), storeCode);
                else listener.onStoreInfoResponse(disconnected(), null);
            }
        });
    }

    /** Starts the flow; its outcome reaches the PurchasesUpdatedListener. */
    public IapResult launchPurchaseFlow(Activity activity, PurchaseFlowParams params) {
        // No purchase screen is shown and the activity is ignored in this stub; StandInOneStore
        // settles the outcome at once, while the real SDK opens ONE store's payment screen for the
        // user.
        if (!ready) return disconnected();
        final IapResult result;
        final List<PurchaseData> purchases;
        if (StandInOneStore.holdsProduct(params.getProductId())) {
            result = new IapResult(ResponseCode.RESULT_ITEM_ALREADY_OWNED, "The item is already owned.");
            purchases = null;
        } else {
            PurchaseData purchase = StandInOneStore.current().purchase(params.getProductId(),
                    params.getProductType(), params.getDeveloperPayload(), params.getGameUserId());
            if (purchase == null) {
                result = new IapResult(ResponseCode.RESULT_USER_CANCELED, "No purchase was made.");
                purchases = null;
            } else {
                StandInOneStore.hold(purchase);
                result = ok();
                purchases = Collections.singletonList(purchase);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
            }
        });
        return ok();
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeListener listener) {
        final IapResult result;
        if (!ready) {
            result = disconnected();
        } else if (StandInOneStore.release(params.getPurchaseData().getPurchaseToken())) {
            result = ok();
        } else {
            result = new IapResult(ResponseCode.RESULT_ITEM_NOT_OWNED, "The item is not owned.");
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(result, params.getPurchaseData());
            }
        });
    }

    /** The unconsumed purchases the store holds. */
    public void queryPurchasesAsync(final String productType, final PurchasesListener listener) {
        final boolean connected = ready;
        final List<PurchaseData> purchases = ProductType.INAPP.equals(productType)
                ? StandInOneStore.held() : new ArrayList<PurchaseData>();
        post(new Runnable() {
            @Override
            public void run() {
                if (connected) listener.onPurchasesResponse(ok(), purchases);
                else listener.onPurchasesResponse(disconnected(), null);
            }
        });
    }

    /** The stand-in store always has a signed-in user. */
    public void launchLoginFlowAsync(Activity activity, final IapResultListener listener) {
        // This stub ignores the activity and opens no login screen, unlike the real flow, which
        // shows ONE store's sign-in.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(ok());
            }
        });
    }

    /** The stand-in store service is always installed and current. */
    public void launchUpdateOrInstallFlow(Activity activity, final IapResultListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(ok());
            }
        });
    }
}
