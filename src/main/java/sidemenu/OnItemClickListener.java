package sidemenu;

/**
 * A click on one entry of the side menu.
 */
public interface OnItemClickListener {

    void onClick();
}
