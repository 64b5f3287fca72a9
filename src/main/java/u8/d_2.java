package u8;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Short name for the Kotlin runtime's charsets. */
public final class d_2 {
    private d_2() {}

    /** UTF-8. */
    public static final Charset b = Charsets.UTF_8;
}
