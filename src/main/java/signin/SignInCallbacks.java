package signin;

import android.os.IInterface;

/**
 * <p>Callbacks from the sign-in service.</p>
 */
public interface SignInCallbacks extends IInterface {

    /**
     * <p>Receives the result of resolving the account.</p>
     *
     * @param resolveAccountResult The account resolution result.
     */
    void onResolveAccount(ResolveAccountResult resolveAccountResult);
}
