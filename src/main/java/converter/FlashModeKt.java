/*
 * Maps the five Flash singletons to string names and parses those names back. Unknown values throw
 * when naming, while unknown strings give null when parsing.
 */
package converter;

import kotlin.jvm.internal.Intrinsics;

public final class FlashModeKt {
    public static final String flashModeToName(parameter.Flash receiver$0) {
        // Fails fast on a null receiver before matching.
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        String name;
        if (Intrinsics.areEqual(receiver$0, parameter.Flash.On.INSTANCE)) {
            name = "on";
        } else if (Intrinsics.areEqual(receiver$0, parameter.Flash.Off.INSTANCE)) {
            name = "off";
        } else if (Intrinsics.areEqual(receiver$0, parameter.Flash.Auto.INSTANCE)) {
            name = "auto";
        } else if (Intrinsics.areEqual(receiver$0, parameter.Flash.Torch.INSTANCE)) {
            name = "torch";
        } else if (Intrinsics.areEqual(receiver$0, parameter.Flash.RedEye.INSTANCE)) {
            // The hyphen is part of the name; parseFlashMode below expects the same spelling.
            name = "red-eye";
        } else {
            // Reached only when the value equals none of the five singletons checked above.
            throw new kotlin.NoWhenBranchMatchedException();
        }
        return name;
    }

    public static final parameter.Flash parseFlashMode(String receiver$0) {
        // Comparison is exact and case-sensitive: "On" or "redeye" returns null rather than a
        // mode.
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        parameter.Flash mode;
        if (Intrinsics.areEqual(receiver$0, "on")) {
            mode = parameter.Flash.On.INSTANCE;
        } else if (Intrinsics.areEqual(receiver$0, "off")) {
            mode = parameter.Flash.Off.INSTANCE;
        } else if (Intrinsics.areEqual(receiver$0, "auto")) {
            mode = parameter.Flash.Auto.INSTANCE;
        } else if (Intrinsics.areEqual(receiver$0, "torch")) {
            mode = parameter.Flash.Torch.INSTANCE;
        } else if (Intrinsics.areEqual(receiver$0, "red-eye")) {
            mode = parameter.Flash.RedEye.INSTANCE;
        } else {
            // Null signals an unrecognised name, so callers must handle it.
            mode = null;
        }
        return mode;
    }
}
