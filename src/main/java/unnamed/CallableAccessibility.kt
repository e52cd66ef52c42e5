/*
 * Reports whether every reflection object linked to a kk1 is accessible, returning false at the
 * first linked object whose isAccessible is false. The subtype picks which helpers are called.
 * Some branches query helpers on the value itself, and others on the result of m(). A helper that
 * returns null is skipped. A subtype not listed throws UnsupportedOperationException.
 */
package unnamed

import java.lang.reflect.AccessibleObject

val kk1<*>.isAccessible: Boolean
    get() {
        // Kotlin's when takes the first matching branch, so a value matching several listed types
        // is checked only by the earliest one.
        when (this) {
            is al1<*> -> {
                val backingField = xt2.b(this)
                if (backingField != null && !backingField.isAccessible) return false
                val javaMethod = xt2.c(this)
                if (javaMethod != null && !javaMethod.isAccessible) return false
                val javaSetter = xt2.e(this)
                if (javaSetter != null && !javaSetter.isAccessible) return false
            }
            is kl1<*> -> {
                val backingField = xt2.b(this)
                if (backingField != null && !backingField.isAccessible) return false
                val javaMethod = xt2.c(this)
                if (javaMethod != null && !javaMethod.isAccessible) return false
            }
            is kl1.b<*> -> {
                // For this subtype the object from xt2.b is looked up on m() rather than on the
                // value itself, while xt2.d runs on the value.
                val backingField = xt2.b(m())
                if (backingField != null && !backingField.isAccessible) return false
                val javaMethod = xt2.d(this)
                if (javaMethod != null && !javaMethod.isAccessible) return false
            }
            is al1.a<*> -> {
                val backingField = xt2.b(m())
                if (backingField != null && !backingField.isAccessible) return false
                val javaMethod = xt2.d(this)
                if (javaMethod != null && !javaMethod.isAccessible) return false
            }
            is uk1<*> -> {
                val javaMethod = xt2.d(this)
                if (javaMethod != null && !javaMethod.isAccessible) return false
                // Safe calls and the safe cast make this check apply only when the whole chain
                // yields an AccessibleObject; any other result is ignored.
                val javaMember = xv3.b(this)?.u()?.b() as? AccessibleObject
                if (javaMember != null && !javaMember.isAccessible) return false
                val javaConstructor = xt2.a(this)
                if (javaConstructor != null && !javaConstructor.isAccessible) return false
            }
            else -> throw UnsupportedOperationException("Unknown callable: $this (${javaClass})")
        }
        // Reached when every lookup was null or accessible, so a callable with no linked objects
        // counts as accessible.
        return true
    }
