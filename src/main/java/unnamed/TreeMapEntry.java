/*
 * Map entry owned by a SortedEntryMap and ordered by its key. equals and hashCode follow the
 * Map.Entry rules and compare key and value null-safely with any Map.Entry. setValue calls
 * SortedEntryMap.ensureMutable on the owner before it replaces the value.
 */
package unnamed;

import java.util.Map;

public final class TreeMapEntry implements Map.Entry, Comparable {

  public final SortedEntryMap owner;

  public final Comparable key;

  public Object value;

  @Override // java.lang.Comparable
  public final int compareTo(Object obj) {
    TreeMapEntry other = (TreeMapEntry) obj;
    // Ordering ignores the value, so two entries with the same key compare as 0 even when they are
    // unequal. A null key throws NullPointerException here, although equals and hashCode accept
    // null keys.
    return this.key.compareTo(other.key);
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof Map.Entry)) {
      return false;
    }
    Map.Entry entry = (Map.Entry)obj;
    return equalsNullSafe(this.key, entry.getKey()) && equalsNullSafe(this.value, entry.getValue());
  }

  public TreeMapEntry(SortedEntryMap treeMap, Comparable comparable, Object obj) {
    this.owner = treeMap;
    this.key = comparable;
    this.value = obj;
  }

  public static final boolean equalsNullSafe(Object obj, Object obj2) {
    return obj == null ? obj2 == null : obj.equals(obj2);
  }

  public final Comparable getComparableKey() {
    return this.key;
  }

  @Override // java.util.Map.Entry
  public final Object getKey() {
    return this.key;
  }

  @Override // java.util.Map.Entry
  public final Object getValue() {
    return this.value;
  }

  @Override // java.util.Map.Entry
  public final int hashCode() {
    Comparable comparable = this.key;
    int hashCode = comparable == null ? 0 : comparable.hashCode();
    Object obj = this.value;
    // The key hash XOR the value hash, with 0 standing in for null, is the Map.Entry formula, so
    // these entries hash like entries of other maps.
    return hashCode ^ (obj != null ? obj.hashCode() : 0);
  }

  @Override // java.util.Map.Entry
  public final Object setValue(Object obj) {
    SortedEntryMap treeMap = this.owner;
    SortedEntryMap.ensureMutable(treeMap);
    Object obj2 = this.value;
    this.value = obj;
    return obj2;
  }

  @Override
  public final String toString() {
    return this.key + "=" + this.value;
  }
}
