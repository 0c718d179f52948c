package com.bun.miitmdid.core;

/**
 * Stand-in for the MSA OAID SDK (not served by the registry): the result codes of
 * MdidSdkHelper.InitSdk.
 */
public final class InfoCode {
    public static final int INIT_INFO_RESULT_OK = 1008610;
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;
    public static final int INIT_INFO_RESULT_DELAY = 1008614;

    private InfoCode() {
    }
}
