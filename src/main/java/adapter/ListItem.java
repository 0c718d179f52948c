package adapter;

/**
 * One row of a BaseAdapter2 list; its id is also the row's view type.
 */
public class ListItem {
    private final int id;

    public ListItem(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
