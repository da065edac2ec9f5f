// Stand-in for the drone SDK's dji.midware.data.manager.P3.DJIProductManager: tells which product
// model is on the link (None until one is set).
package dji.midware.data.manager.P3;

import dji.midware.data.config.P3.ProductType;

public class DJIProductManager {
    private static final DJIProductManager INSTANCE = new DJIProductManager();
    private ProductType type = ProductType.None;

    public static DJIProductManager getInstance() {
        return INSTANCE;
    }

    public ProductType getType() {
        return type;
    }

    public void setType(ProductType type) {
        this.type = type;
    }
}
