/*
 * Holds an ordered list of JSON values in its own copy of the list it is given, and a null list
 * gives an empty one. writeTo writes the values between array brackets on a JSONStringer, and
 * toString fills a new stringer the same way. Equality and hash code come from the wrapped list,
 * so two instances holding equal values in the same order are equal.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.urbanairship.json.JsonValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONStringer;

public class JsonList implements Iterable<JsonValue>, JsonConvertible {

  @NonNull
  public static final JsonList EMPTY = new JsonList(null);
  public final List<JsonValue> values;

  public JsonList(@Nullable List<JsonValue> list) {
    // Because the list is copied, later changes to the caller's list do not show up here.
    this.values = list == null ? new ArrayList<>() : new ArrayList<>(list);
  }

  public void writeTo(@NonNull JSONStringer jSONStringer) throws JSONException {
    jSONStringer.array();
    Iterator<JsonValue> it = iterator();
    while (it.hasNext()) {
      it.next().W(jSONStringer);
    }
    jSONStringer.endArray();
  }

  @Override
  public boolean equals(@Nullable Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof JsonList) {
      return this.values.equals(((JsonList) obj).values);
    }
    return false;
  }

  @Override
  @NonNull
  public String toString() {
    try {
      JSONStringer jSONStringer = new JSONStringer();
      writeTo(jSONStringer);
      return jSONStringer.toString();
    } catch (JSONException | StringIndexOutOfBoundsException e) {
      LogHelper.error(e, "JsonList - Failed to create JSON String.");
      // The error is only logged and an empty string is returned, so callers never see an
      // exception from toString.
      return "";
    }
  }

  @NonNull
  public JsonValue valueAt(int i) {
    return this.values.get(i);
  }

  @NonNull
  public List<JsonValue> copyValues() {
    return new ArrayList<>(this.values);
  }

  @Override
  public int hashCode() {
    return this.values.hashCode();
  }

  public boolean isEmpty() {
    return this.values.isEmpty();
  }

  @Override // java.lang.Iterable
  @NonNull
  public Iterator<JsonValue> iterator() {
    return this.values.iterator();
  }

  public int size() {
    return this.values.size();
  }

  @Override // unnamed.JsonConvertible
  @NonNull
  public JsonValue toJsonValue() {
    return JsonValue.G(this);
  }
}
