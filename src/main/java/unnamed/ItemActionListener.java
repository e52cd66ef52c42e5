/*
 * Callbacks for a list item being selected, or having its checked state toggled, at a given
 * position.
 */
package unnamed;

public interface ItemActionListener {
    void onItemSelected(ListItem listItem, int position);

    void onItemToggled(ListItem listItem, int position, boolean checked);
}
