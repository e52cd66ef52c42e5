/*
 * Reports a view's on-screen bounds as JSON through yq8.a, as x, y, width and height. It also
 * hands each child of a view group to a visitor, either in z order or in plain child order
 * depending on actualView. The location array is reused by every a() call, so one instance must
 * not measure views from several threads at once.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class ViewTreeWalker implements mq8 {
    /**
     * Scratch buffer that getLocationOnScreen fills with x at index 0 and y at index 1; it is
     * overwritten on each call.
     */
    public final int[] location = new int[2];

    @Override // unnamed.mq8
    public final JSONObject a(View view) {
        if (view == null) {
            // A null view maps to an all-zero rectangle instead of throwing.
            return yq8.a(0, 0, 0, 0);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        view.getLocationOnScreen(this.location);
        int[] coords = this.location;
        return yq8.a(coords[0], coords[1], width, height);
    }

    @Override // unnamed.mq8
    public final void b(View view, JSONObject viewData, lq8 visitor, boolean actualView) {
        // A view that is not a ViewGroup has no children, so nothing is visited.
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        if (actualView) {
            // Visit children grouped by their z value, lowest first.
            HashMap viewsByZ = new HashMap();
            // Children with an equal getZ share one list and keep their child index order within
            // it.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                ArrayList<View> views = (ArrayList) viewsByZ.get(Float.valueOf(child.getZ()));
                if (views == null) {
                    views = new ArrayList<>();
                    viewsByZ.put(Float.valueOf(child.getZ()), views);
                }
                views.add(child);
            }
            List zValues = new ArrayList(viewsByZ.keySet());
            // Float keys sort ascending. For example, children at z 2, 0, 2 are visited as the z-0
            // child first, then the two z-2 children by index.
            Collections.sort(zValues);
            int size = zValues.size();
            for (int i2 = 0; i2 < size; i2++) {
                ArrayList viewsAtZ = (ArrayList) viewsByZ.get((Float) zValues.get(i2));
                int count = viewsAtZ.size();
                for (int i3 = 0; i3 < count; i3++) {
                    visitor.a((View) viewsAtZ.get(i3), this, viewData);
                }
            }
        } else {
            for (int i4 = 0; i4 < viewGroup.getChildCount(); i4++) {
                visitor.a(viewGroup.getChildAt(i4), this, viewData);
            }
        }
    }
}
