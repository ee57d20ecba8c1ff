/*
 * Holds one static Android resource ID that any code can reassign.
 */
package app.startup;

public abstract class ResourceIds {
    public static int resourceId = 2131623963;
}
