package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

/**
 * Stand-in for the MSA OAID SDK (not served by the registry). The real SDK asks the device
 * maker's identifier service; no such service exists here, so every device is unsupported and the
 * listener is not called, as with the real SDK on an unsupported device.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        return InfoCode.INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
