package app.inject;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import app.emoticon.Segment;
import service.ApiService;

/**
 * A picture block of a document: the Texas component injects the API service, and the view loads
 * the picture through it on a worker thread before the block is shown.
 */
public abstract class ImageBlock extends Segment {
    ApiService apiService;
    private volatile Bitmap bitmap;

    protected ImageBlock(Object tag) {
        super(tag);
    }

    public abstract String getUrl();

    public boolean isLoaded() {
        return bitmap != null;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Fetches and decodes the picture; needs the injected service.
     */
    public void load() throws IOException {
        byte[] bytes = apiService.fetch(getUrl());
        Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (decoded == null) {
            throw new IOException("not a picture: " + getUrl());
        }
        bitmap = decoded;
    }

    @Override
    protected void onStart() {
        bitmap = null;
    }
}
