/*
 * Two compile-time int constants; references to them are inlined as these literal values.
 */
package app.ads;

public final class ResIds {
    public static final int ic_launcher = 2130837513;
    public static final int close = 2130837511;
}
