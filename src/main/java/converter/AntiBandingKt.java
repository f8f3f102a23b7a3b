/*
 * Converts between the four AntiBanding singletons and lowercase names in both directions.
 * antiBandingToName throws for a value it does not match, while parseAntiBanding returns null for
 * a string it does not know. The two are therefore inverses only over the pairs auto, 50hz, 60hz
 * and off.
 */
package converter;

import kotlin.jvm.internal.Intrinsics;

public final class AntiBandingKt {
    public static final String antiBandingToName(converter.AntiBanding receiver$0) {
        // A null receiver is rejected with an exception before any comparison runs.
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        String name;
        if (Intrinsics.areEqual(receiver$0, converter.AntiBanding.Auto.INSTANCE)) {
            name = "auto";
        } else if (Intrinsics.areEqual(receiver$0, converter.AntiBanding.FiftyHertz.INSTANCE)) {
            name = "50hz";
        } else if (Intrinsics.areEqual(receiver$0, converter.AntiBanding.SixtyHertz.INSTANCE)) {
            name = "60hz";
        } else if (Intrinsics.areEqual(receiver$0, converter.AntiBanding.Off.INSTANCE)) {
            name = "off";
        } else {
            // Reached only if the value equals none of the four singletons.
            throw new kotlin.NoWhenBranchMatchedException();
        }
        return name;
    }

    public static final converter.AntiBanding parseAntiBanding(String receiver$0) {
        Intrinsics.checkParameterIsNotNull(receiver$0, "receiver$0");
        converter.AntiBanding mode;
        // Matching is exact and case-sensitive, so "Auto" or "50Hz" falls through to null.
        if (Intrinsics.areEqual(receiver$0, "auto")) {
            mode = converter.AntiBanding.Auto.INSTANCE;
        } else if (Intrinsics.areEqual(receiver$0, "50hz")) {
            mode = converter.AntiBanding.FiftyHertz.INSTANCE;
        } else if (Intrinsics.areEqual(receiver$0, "60hz")) {
            mode = converter.AntiBanding.SixtyHertz.INSTANCE;
        } else if (Intrinsics.areEqual(receiver$0, "off")) {
            mode = converter.AntiBanding.Off.INSTANCE;
        } else {
            mode = null;
        }
        return mode;
    }
}
