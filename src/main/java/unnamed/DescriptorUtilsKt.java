/*
 * Null-checked TypeRef helpers: one delegates to TypeChecks.isPrimitiveLike, and the other
 * inspects the unwrapped type.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class DescriptorUtilsKt {
    public static final boolean isPrimitiveLike(@NotNull TypeRef $this$isPrimitiveLike) {
        Intrinsics.checkNotNullParameter($this$isPrimitiveLike, "<this>");
        return TypeChecks.isPrimitiveLike($this$isPrimitiveLike);
    }

    public static final boolean isNullableLike(@NotNull TypeRef $this$isNullableLike) {
        Intrinsics.checkNotNullParameter($this$isNullableLike, "<this>");
        UnwrappedType declarationDescriptor = $this$isNullableLike.unwrap();
        // True for a NullableLikeType, or for a WrapperType whose delegate is one; only one level
        // of wrapping is looked through.
        return declarationDescriptor instanceof NullableLikeType || ((declarationDescriptor instanceof WrapperType) && ((WrapperType) declarationDescriptor).getDelegate() instanceof NullableLikeType);
    }
}
