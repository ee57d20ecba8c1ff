package signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * <p>Binder stub that reads incoming sign-in callback transactions.</p>
 */
public abstract class SignInCallbacksStub extends d7.b_2 implements SignInCallbacks {

    public SignInCallbacksStub() {
        // This descriptor has to match the one the calling side uses, or transactions are
        // rejected.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean U3(int code, Parcel parcel, Parcel reply, int flags) {

        // Only transaction 8 is forwarded; the other known ones are read and acknowledged.
        switch (code) {

            case 3: {

                p6.a_2 connectionResult = (p6.a_2) d7.c_2.a(parcel, p6.a_2.CREATOR);

                SignInResponse signInResponse = (SignInResponse) d7.c_2.a(parcel, SignInResponse.CREATOR);

                // Values must be read in the order the sender wrote them, even when no callback
                // follows.
                d7.c_2.b(parcel);
                break;
            }

            case 4: {

                Status status = (Status) d7.c_2.a(parcel, Status.CREATOR);

                d7.c_2.b(parcel);
                break;
            }

            case 6: {

                Status status = (Status) d7.c_2.a(parcel, Status.CREATOR);

                d7.c_2.b(parcel);
                break;
            }

            case 7: {

                Status status = (Status) d7.c_2.a(parcel, Status.CREATOR);

                GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) d7.c_2.a(parcel, GoogleSignInAccount.CREATOR);

                d7.c_2.b(parcel);
                break;
            }

            case 8: {

                ResolveAccountResult resolveAccountResult = (ResolveAccountResult) d7.c_2.a(parcel, ResolveAccountResult.CREATOR);

                d7.c_2.b(parcel);
                // The parcel check runs before the callback, so it is never invoked after a failed
                // check.
                onResolveAccount(resolveAccountResult);
                break;
            }

            case 9: {

                TokenResult2 tokenResult = (TokenResult2) d7.c_2.a(parcel, TokenResult2.CREATOR);

                d7.c_2.b(parcel);
                break;
            }

            default: {

                // Codes other than 3, 4, 6, 7, 8 and 9 return false without writing a reply.
                return false;
            }
        }

        // A reply is written only for handled codes.
        reply.writeNoException();
        return true;
    }
}
