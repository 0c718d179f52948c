package oaid;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bun.miitmdid.core.InfoCode;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import device.OaidProvider;
import log.Logger;
import modules.BootModule;

/**
 * Boot module of the device's OAID: once the user has accepted the privacy terms it asks the MSA
 * SDK for it, keeps the answer for OaidProvider and gives it to the listener: null when the device
 * has no OAID service or the SDK declines.
 */
public class OaidInitializer implements BootModule {
    private final OaidListener listener;

    public OaidInitializer(OaidListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Context context) {
        Logger.info("OaidInitializer", "oaid waits for the privacy accept");
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
            @Override
            public void onSupport(IdSupplier supplier) {
                deliver(supplier != null && supplier.isSupported() ? supplier.getOAID() : null);
            }
        });
        // OK and DELAY mean the listener answers; any other code means it never will.
        if (code != InfoCode.INIT_INFO_RESULT_OK && code != InfoCode.INIT_INFO_RESULT_DELAY) {
            Logger.info("OaidInitializer", "no oaid, code " + code);
            deliver(null);
        }
    }

    private void deliver(@Nullable String oaid) {
        OaidProvider.setOaid(oaid);
        listener.onResult(oaid);
    }

    /**
     * Receives the OAID, or null when there is none.
     */
    public interface OaidListener {
        void onResult(@Nullable String oaid);
    }
}
