package m8;

import kotlin.jvm.internal.Intrinsics;

/** Short names for the Kotlin runtime's checks; each hands on to kotlin.jvm.internal.Intrinsics. */
public final class l_2 {
    private l_2() {}

    /** Throws when a non-null parameter is null. */
    public static void e(Object value, String name) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** Null-safe equality. */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    /** Throws for a property read before it was set. */
    public static void o(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
