package unnamed

/** Returns a new array of the given size whose component type is that of [reference], with all elements set to `null`. */
fun <T> newNullArray(reference: Array<T>, size: Int): Array<T> =
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>

/**
 * toIndex equal to size passes, so an exclusive end at the array's end is accepted; only larger
 * values throw.
 */
fun checkToIndex(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
