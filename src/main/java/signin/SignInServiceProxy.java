package signin;

import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * <p>Proxy for the remote sign-in service.</p>
 */
public final class SignInServiceProxy extends zaa implements IInterface {

    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Performs a signIn attempt.
     *
     * @param accountResult  An account result.
     * @param signInCallbacks Callback which receives completion info.
     * @throws RemoteException if the binder call fails
     */
    public final void signIn(AccountResult accountResult, SignInCallbacks signInCallbacks) throws RemoteException {

        // Arguments are written in the order the service reads them.
        Parcel parcel = zaa();

        zac.zac(parcel, accountResult);
        zac.zad(parcel, signInCallbacks);

        // Code 12 must match the code the service expects for this call.
        zac(12, parcel);
    }
}
