package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK (not served by the registry): the identifiers the device's
 * service gave.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
