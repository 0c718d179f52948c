/*
 * Shows one picture as a full-width list row. The URL reaches the ImageBlock parent through
 * getUrl. bindView puts whatever bitmap getBitmap returns into the view, together with the
 * description and the tap handler.
 */
package segments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.lib.texas.renderer.RenderOption;

import app.inject.ImageBlock;

/**
 * A picture of an article with its description; the view loads it before it is shown.
 */
public class ImageSegment extends ImageBlock {
    private final String url;
    private final String desc;
    private final View.OnClickListener onClickListener;

    public ImageSegment(Object tag, String url, String desc, View.OnClickListener onClickListener) {
        super(tag);
        this.url = url;
        this.desc = desc;
        this.onClickListener = onClickListener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public View createView(ViewGroup parent) {
        ImageView view = new ImageView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // With a wrap-content height, adjusting bounds lets the row take the picture's aspect
        // ratio at full width instead of a fixed box.
        view.setAdjustViewBounds(true);
        return view;
    }

    @Override
    public void bindView(View view, RenderOption option) {
        ImageView imageView = (ImageView) view;
        // The bitmap comes from the ImageBlock base class; this class only supplies the URL
        // through getUrl.
        imageView.setImageBitmap(getBitmap());
        // The description also serves as the accessibility text, and it is replaced on each bind
        // along with the listener.
        imageView.setContentDescription(desc);
        imageView.setOnClickListener(onClickListener);
    }
}
