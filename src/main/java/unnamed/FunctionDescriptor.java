/*
 * Describes a function as a callable member, with its original, its overridden functions, a copy
 * that can change owner, modality, visibility and kind, and a Kind for how it came to exist.
 */
package unnamed;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public interface FunctionDescriptor extends CallableDescriptor, MemberDescriptor {
    @NotNull
    FunctionDescriptor getOriginal();

    @NotNull
    FunctionDescriptor copy(DeclarationDescriptor newOwner, Modality modality, Visibility visibility, FunctionDescriptor.Kind kind, boolean copyOverrides);

    @Override
    @NotNull
    Collection<? extends FunctionDescriptor> getOverriddenDescriptors();

    @NotNull
    FunctionDescriptor.Kind getKind();

    void setOverriddenDescriptors(@NotNull Collection<? extends FunctionDescriptor> overridden);

    public static enum Kind {
        DECLARATION,
        FAKE_OVERRIDE,
        DELEGATION,
        SYNTHESIZED;

        /**
         * Every kind except FAKE_OVERRIDE counts as real.
         */
        public boolean isReal() {
            return this != FAKE_OVERRIDE;
        }
    }
}
