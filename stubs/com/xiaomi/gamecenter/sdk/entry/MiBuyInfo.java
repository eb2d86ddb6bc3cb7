/*
 * STAND-IN for the Xiaomi game-center SDK (vendor sign-in and billing, not to be had here):
 * one purchase request (cp order id, billing code, count).
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo {
    private String cpOrderId;
    private String productCode;
    private int count;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "MiBuyInfo{cpOrderId=" + cpOrderId + ", productCode=" + productCode + ", count=" + count + "}";
    }
}
