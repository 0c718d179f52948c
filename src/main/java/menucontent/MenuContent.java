package menucontent;

import app.component.ViewComponent;

/**
 * A block of the side menu that the menu's own builders make (profile, grids of entries).
 */
public abstract class MenuContent extends ViewComponent {
}
