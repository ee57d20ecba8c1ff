// Stand-in for the Play Store's integrity service, which is not on this machine: under Robolectric
// it takes the place of IntegrityManagerFactory.create (listed in robolectric.properties), so the
// app gets an IntegrityManager whose token is made from the request: its nonce, the asking package
// and the cloud project number, base64url-encoded as "standin.<payload>". Nothing is verified.
package standins;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(IntegrityManagerFactory.class)
public class PlayIntegrityStandIn {
    @Implementation
    protected static IntegrityManager create(Context context) {
        String packageName = context.getPackageName();
        return request -> {
            String payload;
            try {
                payload = new JSONObject().put("nonce", request.nonce()).put("requestPackageName", packageName)
                    .put("cloudProjectNumber", request.cloudProjectNumber()).toString();
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            String token = "standin." + Base64.getUrlEncoder().withoutPadding().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
            return Tasks.forResult(new IntegrityTokenResponse() {
                @Override public String token() { return token; }
                @Override public Task<Integer> showDialog(android.app.Activity activity, int code) { return Tasks.forResult(0); }
            });
        };
    }
}
