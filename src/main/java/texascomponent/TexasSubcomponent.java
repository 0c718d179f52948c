package texascomponent;

import com.solvilix.lib.texas.renderer.TexasView;
import com.solvilix.lib.texas.renderer.core.WorkerScheduler;

import app.inject.ImageBlock;
import app.inject.TextBlock;

import dagger.Subcomponent;

/**
 * Injections of one TexasView: its worker scheduler, its adapter and the blocks of its documents.
 */
@Subcomponent
public interface TexasSubcomponent {

    void inject(ImageBlock target);

    void inject(TexasView.Adapter<Object> target);

    void inject(TextBlock target);

    void inject(WorkerScheduler target);

    @Subcomponent.Factory
    interface Factory {
        TexasSubcomponent create();
    }
}
