// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator), under the app's renamed package; the library is not on Maven Central.
package tabnavigator;

/**
 * One title of a navigator (a View), told when its page is selected or left.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
