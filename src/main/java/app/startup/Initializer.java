/*
 * Startup contract: declare dependencies, then build the component from a Context.
 */
package app.startup;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public interface Initializer {
    List dependencies();

    Object create(Context context) throws NoSuchMethodException, InvocationTargetException;
}
