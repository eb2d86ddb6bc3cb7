/*
 * STAND-IN: the MSA OAID SDK's id supplier (the SDK's AAR is not served here).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
