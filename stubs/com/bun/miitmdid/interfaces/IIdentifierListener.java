/*
 * STAND-IN: the MSA OAID SDK's identifier listener (the SDK's AAR is not served here).
 * The project's callers implement two forms of it: the old OnSupport(boolean, IdSupplier)
 * and the 1.1 onSupport(IdSupplier). Both are default methods, so each caller overrides only
 * its own form; the SDK calls OnSupport, which hands on to onSupport.
 */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    default void OnSupport(boolean isSupport, IdSupplier supplier) {
        onSupport(supplier);
    }

    default void onSupport(IdSupplier supplier) {
    }
}
