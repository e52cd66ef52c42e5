/*
 * Holds three values as a serializable tuple, with equality and hashing over all three.
 */
package unnamed

import java.io.Serializable

class Triple<out A, out B, out C>(val first: A, val second: B, val third: C) : Serializable {
  fun getThirdValue(): C {
    return third
  }
  
  override fun toString(): String = "($first, $second, $third)"
  
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Triple<*, *, *>) return false
    if (first != other.first) return false
    if (second != other.second) return false
    if (third != other.third) return false
    return true
  }
  
  /**
   * Null parts hash as 0; for part hashes 1, 2 and 3 the result is (1*31+2)*31+3 = 1026.
   */
  override fun hashCode(): Int = ((first?.hashCode() ?: 0) * 31 + (second?.hashCode() ?: 0)) * 31 + (third?.hashCode() ?: 0)
  
}
