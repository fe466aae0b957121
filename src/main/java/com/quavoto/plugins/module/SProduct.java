/*
 * Names the ad products and maps a config name to a constant; each constant creates its Module
 * subclass by reflection at most once.
 */
package com.quavoto.plugins.module;

import com.quavoto.plugin.util.LogHelper;
import com.quavoto.plugins.module.products.Module;

/**
 * 广告产品
 */
public enum SProduct {
    EMPTY(""), OPPO("oppo"), VIVO("vivo"), MI("mi");

    private final String productName;
    private Module module;
    private boolean moduleLoaded;

    SProduct(String productName) {
        this.productName = productName;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * 通过反射创建一次 Module&lt;NAME&gt;，该类不存在时返回null
     */
    public synchronized Module getModule() {
        if (!moduleLoaded) {
            // Set before the attempt, so a missing class is tried once and later calls return null
            // without retrying; OPPO looks for ModuleOPPO.
            moduleLoaded = true;
            try {
                module = (Module) Class.forName("com.quavoto.plugins.module.products.Module" + name()).newInstance();
            } catch (Exception e) {
                LogHelper.printE("getModule Exception: " + name());
            }
        }
        return module;
    }

    /**
     * 按产品名查找，找不到时返回EMPTY
     */
    public static SProduct getProduct(String productName) {
        for (SProduct product : values()) {
            // The match is case-sensitive: "OPPO" matches nothing and yields EMPTY.
            if (product.productName.equals(productName)) {
                return product;
            }
        }
        return EMPTY;
    }
}
