/*
 * Decodes sign-in callback transactions that arrive on a binder. zaa receives a transaction code
 * with its data Parcel and reads the arguments that code carries. For code 8 it passes the
 * ResolveAccountResult to onResolveAccount, which a subclass supplies.
 */
package signin;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.base.zac;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * <p>Binder stub that reads incoming sign-in callback transactions.</p>
 */
public abstract class SignInCallbacksStub extends zab implements SignInCallbacks {

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    /**
     * Returns true with a no-exception reply for codes 3, 4, 6, 7, 8 and 9, and false without
     * touching reply for any other code.
     */
    @Override
    protected final boolean zaa(int code, Parcel parcel, Parcel reply, int flags) {

        // Only transaction 8 is forwarded; the other known ones are read and acknowledged.
        switch (code) {

            case 3: {

                // Arguments are read in the order the sender wrote them; reading them out of order
                // would misparse the parcel.
                ConnectionResult connectionResult = (ConnectionResult) zac.zaa(parcel, ConnectionResult.CREATOR);

                SignInResponse signInResponse = (SignInResponse) zac.zaa(parcel, SignInResponse.CREATOR);

                zac.zab(parcel);
                break;
            }

            case 4: {

                Status status = (Status) zac.zaa(parcel, Status.CREATOR);

                zac.zab(parcel);
                break;
            }

            case 6: {

                Status status = (Status) zac.zaa(parcel, Status.CREATOR);

                zac.zab(parcel);
                break;
            }

            case 7: {

                Status status = (Status) zac.zaa(parcel, Status.CREATOR);

                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) zac.zaa(parcel, GoogleSignInAccount.CREATOR);

                zac.zab(parcel);
                break;
            }

            case 8: {

                // The callback runs after zac.zab(parcel), and any exception it throws leaves the
                // reply unwritten.
                ResolveAccountResult resolveAccountResult = (ResolveAccountResult) zac.zaa(parcel, ResolveAccountResult.CREATOR);

                zac.zab(parcel);
                onResolveAccount(resolveAccountResult);
                break;
            }

            case 9: {

                TokenResult2 tokenResult = (TokenResult2) zac.zaa(parcel, TokenResult2.CREATOR);

                zac.zab(parcel);
                break;
            }

            default: {

                return false;
            }
        }

        // Reached only after a handled case, so the caller gets an empty, no-exception reply.
        reply.writeNoException();
        return true;
    }
}
