package m8;

/** Type of the unused marker argument of the Companion constructors. */
public final class g_2 {}
