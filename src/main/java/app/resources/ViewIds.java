/*
 * Holds one int identifier in a public static, non-final field.
 */
package app.resources;

public abstract class ViewIds {
    public static int ICON_ID = 2131230869;
}
