/*
 * Builds a method signature by pairing a class descriptor's internal name with a JVM descriptor
 * through the given SignatureBuilder.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class JvmDescriptorsKt {
    @NotNull
    public static final String methodSignature(@NotNull SignatureBuilder signatureBuilder, @NotNull ClassDescriptor classDescriptor, @NotNull String jvmDescriptor) {
        return signatureBuilder.signature(DescriptorNames.internalName(classDescriptor), jvmDescriptor);
    }
}
