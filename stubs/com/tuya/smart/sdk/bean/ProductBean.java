// Stand-in for the vendor SDK's product of a device: its category and capability.
package com.tuya.smart.sdk.bean;

public class ProductBean {
    private final String category;

    ProductBean(String category) {
        this.category = category;
    }

    public String getCategory() { return category; }
    /**
     * Always 0 in this stub, where the SDK reports the product's own capability.
     */
    public int getCapability() { return 0; }
}
