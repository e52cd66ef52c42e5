/*
 * Checkbox form condition that stores a JSON reporting value and reacts to checkbox updates
 * carrying that same value. fromJson reads reporting_value plus fields parsed by BaseCondition.w,
 * l1.a, nh.b and nh.c, and the constructor fixes the type to gy3.CHECKBOX.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.urbanairship.json.JsonException;
import com.urbanairship.json.JsonValue;

public class tq extends BaseCondition {
    @NonNull
    public final JsonValue x;

    public tq(@NonNull JsonValue value, @NonNull ym3 iface, @Nullable String namespace, @Nullable zw attributes, @Nullable wj android) {
        super(gy3.CHECKBOX, iface, namespace, attributes, android);
        this.x = value;
    }

    @NonNull
    public static tq fromJson(@NonNull JsonContent json) throws JsonException {
        JsonValue value = json.l("reporting_value").toJsonValue();
        ym3 iface = BaseCondition.w(json);
        String namespace = l1.a(json);
        zw fromJson = nh.b(json);
        wj android = nh.c(json);
        return new tq(value, iface, namespace, fromJson, android);
    }

    @Override
    public boolean p(@NonNull tl0 event, @NonNull do1 controller) {
        switch (event.b()) {
            case CHECKBOX_VIEW_UPDATE:
                // For an update whose c() equals the stored value, u receives its d(). The method
                // returns false whether or not the values match, and every other event type goes
                // to the base class.
                ws0.a android = (sq) event;
                if (this.x.equals(android.c())) {
                    u(android.d());
                    return false;
                }
                return false;
            default:
                return super.p(event, controller);
        }
    }

    @Override
    @NonNull
    public tl0 k() {
        // Wraps this condition itself in a tl0.c.
        return new tl0.c(this);
    }

    @Override
    @NonNull
    public tl0 l(boolean immediate) {
        // Builds an rq from the stored reporting value and the immediate flag passed in.
        return new rq(this.x, immediate);
    }

    @NonNull
    public JsonValue getValue() {
        return this.x;
    }
}
