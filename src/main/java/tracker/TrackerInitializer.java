package tracker;

import android.content.Context;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the event tracker for one product. Nothing in the app reads a set-up of it yet,
 * so its start is only logged with the product.
 */
public class TrackerInitializer implements BootModule {
    private final String product;

    public TrackerInitializer(String product) {
        this.product = product;
    }

    @Override
    public void init(Context context) {
        Logger.info("TrackerInitializer", "init, product " + product);
    }
}
