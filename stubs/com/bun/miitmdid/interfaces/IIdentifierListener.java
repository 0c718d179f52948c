package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK (not served by the registry): receives the identifiers once the
 * device's service has answered.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
