/*
 * Constant that wraps a byte and is typed as the module's built-in Byte type.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ByteValue extends ConstantValue<Byte> {
    @Override
    @NotNull
    public KotlinType getType(@NotNull ModuleDescriptor module) {
        Intrinsics.checkNotNullParameter(module, "module");
        KotlinType byteType = module.getBuiltIns().getByteType();
        Intrinsics.checkNotNullExpressionValue(byteType, "module.builtIns.byteType");
        return byteType;
    }

    @Override
    @NotNull
    public String toString() {
        // Prints the value as a Kotlin conversion; for example, -5 becomes -5.toByte().
        return ((Number) getValue()).intValue() + ".toByte()";
    }

    public ByteValue(byte value) {
        super(Byte.valueOf(value));
    }
}
