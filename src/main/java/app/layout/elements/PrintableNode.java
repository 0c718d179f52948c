/*
 * Abstract base for layout nodes, each a one-shot task that must implement layout() given a
 * context and glue parameters.
 */
package app.layout.elements;

import androidx.annotation.RestrictTo;

import app.emoticon.GlueParams;

import texas.layout.LayoutContext;
import texas.util.OneShotTask;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class PrintableNode extends OneShotTask {
    public abstract void layout(LayoutContext layoutContext, GlueParams glueParams);
}
