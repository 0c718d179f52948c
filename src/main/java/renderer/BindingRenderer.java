package renderer;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Shows one model in the views of one layout binding.
 */
public abstract class BindingRenderer<VB extends ViewBinding, M extends RenderModel> {

    @NonNull
    protected final VB binding;

    public BindingRenderer(@NonNull VB binding) {
        this.binding = binding;
    }

    /** Shows the model in the binding's views. */
    public final void render(@NonNull M model) {
        onBind(model);
    }

    protected abstract void onBind(@NonNull M model);
}
