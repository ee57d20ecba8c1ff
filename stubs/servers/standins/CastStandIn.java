// Stand-in for the Cast framework's module in Google Play services (a host program with Cast devices
// behind it), which is not on this machine: under Robolectric it takes the place of
// CastContext.getSharedInstance (listed in robolectric.properties). The context it gives has a session
// manager with no current session, as on a network with no Cast device, and a merged route selector
// for the Cast devices of the receiver app that the app's options provider names. Session listeners
// are kept; no session starts, so nothing calls them.
package standins;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.mediarouter.media.MediaRouteSelector;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;

@Implements(CastContext.class)
public class CastStandIn {
    private static CastContext shared;
    private final SessionManager sessionManager = Shadow.newInstanceOf(SessionManager.class);
    private MediaRouteSelector mergedSelector;

    @Implementation
    protected static synchronized CastContext getSharedInstance(Context context) throws Exception {
        if (shared == null) {
            Context app = context.getApplicationContext();
            String provider = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString(CastContext.OPTIONS_PROVIDER_CLASS_NAME_KEY);
            OptionsProvider options = (OptionsProvider) Class.forName(provider).getDeclaredConstructor().newInstance();
            String receiver = options.getCastOptions(app).getReceiverApplicationId();
            CastContext castContext = Shadow.newInstanceOf(CastContext.class);
            ((CastStandIn) Shadow.extract(castContext)).mergedSelector = new MediaRouteSelector.Builder()
                .addControlCategory(CastMediaControlIntent.categoryForCast(receiver)).build();
            shared = castContext;
        }
        return shared;
    }

    @Implementation
    protected SessionManager getSessionManager() {
        return sessionManager;
    }

    @Implementation
    protected MediaRouteSelector getMergedSelector() {
        return mergedSelector;
    }

    @Resetter
    public static synchronized void reset() {
        shared = null;
    }

    /** The session manager: no Cast device, so no current session; listeners are kept. */
    @Implements(SessionManager.class)
    public static class Sessions {
        private final List<SessionManagerListener<?>> listeners = new ArrayList<>();

        @Implementation
        protected synchronized <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            listeners.add(listener);
        }

        @Implementation
        protected synchronized <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
            listeners.remove(listener);
        }

        @Implementation
        protected CastSession getCurrentCastSession() {
            return null;
        }

        @Implementation
        protected void endCurrentSession(boolean stopCasting) {
        }
    }
}
