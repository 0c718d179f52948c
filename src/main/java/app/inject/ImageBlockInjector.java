package app.inject;

import service.ApiService;

/**
 * Field setter the Texas component uses to inject an ImageBlock.
 */
public final class ImageBlockInjector {

    private ImageBlockInjector() {
    }

    public static void inject(ImageBlock instance, ApiService apiService) {
        instance.apiService = apiService;
    }
}
