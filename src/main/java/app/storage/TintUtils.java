/*
 * Builds two-colour state lists and applies tints to drawables through DrawableCompat.
 */
package app.storage;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public class TintUtils {

  public static ColorStateList createColorStateList(int normal, int selected) {

    // A ColorStateList uses the first spec that matches, so the empty default spec must stay last.
    // A pressed, focused or selected view gets selected, and anything else gets normal.
    final int[][] states = new int[4][1];
    final int[] colors = new int[4];
    int i = 0;

    // Pressed state
    states[i] = new int[]{android.R.attr.state_pressed};
    colors[i] = selected;
    i++;

    // Focused state
    states[i] = new int[]{android.R.attr.state_focused};
    colors[i] = selected;
    i++;

    // Selected state
    states[i] = new int[]{android.R.attr.state_selected};
    colors[i] = selected;
    i++;

    // Default state
    states[i] = new int[]{};
    colors[i] = normal;

    return new android.content.res.ColorStateList(states, colors);
  }

  public static Drawable tintDrawableWithColor(Drawable d, int color) {
    return tintDrawable(d, ColorStateList.valueOf(color));
  }

  public static Drawable tintDrawable(Drawable d, ColorStateList color) {
    try {
      // mutate keeps the tint from reaching other drawables that share the same constant state.
      // Any exception, including one from a null d, is swallowed and d is returned.
      Drawable wrapped = androidx.core.graphics.drawable.DrawableCompat.wrap(d.mutate());
      androidx.core.graphics.drawable.DrawableCompat.setTintList(wrapped, color);
      d = androidx.core.graphics.drawable.DrawableCompat.unwrap(wrapped);
    } catch (Exception ignore) {
      // Do nothing
    }

    return d;
  }
}
