/*
 * Collects colours paired with state sets in insertion order and turns them into a ColorStateList.
 * The two lists stay the same length because each add method appends to both. Order matters
 * because a ColorStateList uses the first state set that matches, so an addColor entry, whose
 * empty state set matches every state, belongs last.
 */
package unnamed;

import android.content.res.ColorStateList;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class ColorStateListBuilder {

    public static final int[] emptyStateSet = new int[] {};

    public final List<Integer> colors = new ArrayList<>();
    public final List<int[]> stateSets = new ArrayList<>();


    public ColorStateListBuilder addColor(int color) {
        colors.add(color);
        stateSets.add(emptyStateSet);
        return this;
    }

    public ColorStateListBuilder addColorForStates(int color, int... stateSet) {
        colors.add(color);
        stateSets.add(stateSet);
        return this;
    }

    public final int[] getColors() {
        int[] colorsArray = new int[colors.size()];
        for (int i = 0; i < colors.size(); i++) {
            colorsArray[i] = colors.get(i);
        }
        return colorsArray;
    }

    public final int[][] getStateSets() {
        int[][] stateSetsArray = new int[stateSets.size()][1];
        for (int i = 0; i < stateSets.size(); i++) {
            stateSetsArray[i] = stateSets.get(i);
        }
        return stateSetsArray;
    }

    public ColorStateList build() {
        return new ColorStateList(getStateSets(), getColors());
    }
}
