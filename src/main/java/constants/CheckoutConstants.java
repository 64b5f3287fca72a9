/*
 * Supplies, through an instance getter, the Intent extra key shared by the library and its
 * callers.
 */
package constants;

/** Keys shared between the library and the apps that call it. */
public final class CheckoutConstants {
    /** Returns the Intent extra key under which a caller hands WLWebViewActivity the data to POST. */
    public final String getPostDataKey() {
        return "postData";
    }
}
