// Stand-in for the drone maker's SDK: the SDK manager (dji.sdk.SDKManager.DJISDKManager).
// Registration is a licence check against the maker's server: it always refuses (no key or setting passes it).
// A product is connected only when a test or try calls connectProduct; connecting and disconnecting are
// reported to the registered callback.
package dji.sdk.SDKManager;

import android.content.Context;

import dji.internal.util.CallbackHelper;
import dji.midware.data.config.P3.ProductType;
import dji.midware.data.manager.P3.DJIProductManager;
import dji.midware.data.manager.P3.StandInAircraft;
import dji.sdk.base.DJIBaseProduct;
import dji.sdk.base.DJIError;
import dji.sdk.base.DJISDKError;

public class DJISDKManager {

    public static final String USB_ACCESSORY_ATTACHED = "dji.sdk.USB_ACCESSORY_ATTACHED";

    public interface DJISDKManagerCallback {
        void onGetRegisteredResult(DJIError error);

        void onProductChanged(DJIBaseProduct oldProduct, DJIBaseProduct newProduct);
    }

    private static final DJISDKManager INSTANCE = new DJISDKManager();

    private volatile DJISDKManagerCallback callback;
    private volatile DJIBaseProduct product;

    public static DJISDKManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the callback and asks for registration; the refusal is posted on the main looper. */
    public void initSDKManager(Context context, DJISDKManagerCallback managerCallback) {
        this.callback = managerCallback;
        CallbackHelper.post(new Runnable() {
            @Override
            public void run() {
                DJISDKManagerCallback cb = callback;
                if (cb != null) {
                    cb.onGetRegisteredResult(DJISDKError.REGISTRATION_REFUSED);
                }
            }
        });
    }

    public DJIBaseProduct getDJIProduct() {
        return product;
    }

    /** Connects the stand-in product (and the aircraft link) and reports the change. */
    public void connectProduct(DJIBaseProduct newProduct) {
        DJIBaseProduct oldProduct = product;
        product = newProduct;
        StandInAircraft.connect();
        DJISDKManagerCallback cb = callback;
        if (cb != null) {
            cb.onProductChanged(oldProduct, newProduct);
        }
    }

    /** Disconnects the product (and the aircraft link) and reports the change. */
    public void disconnectProduct() {
        DJIBaseProduct oldProduct = product;
        product = null;
        StandInAircraft.disconnect();
        DJIProductManager.getInstance().setType(ProductType.None);
        DJISDKManagerCallback cb = callback;
        if (cb != null) {
            cb.onProductChanged(oldProduct, null);
        }
    }
}
