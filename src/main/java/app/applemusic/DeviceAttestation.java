/*
 * Produces an HMAC-SHA256 token for a given nonce, tied to this app's signing certificate and
 * package name. attest derives a hex transport key only when the static cache is empty. It does
 * this by taking the seed from SeedProvider, HMACing the text "certificate hash:seed
 * length:package name" with that seed, and storing the hex result in the static cache. Every call
 * then HMACs the nonce with that cached key. The hex helpers and sneakyThrow serve each step, so
 * failures reach the caller as the original exception, checked or not.
 */
package app.applemusic;

import android.content.Context;
import android.content.pm.Signature;

import b9.CharsKt;
import b9.Charsets;
import f8.ArraysKt;

/**
 * Signs nonces with a key derived from the seed (see {@link SeedProvider}), the
 * SHA-256 of the APK signing certificate and the package name.
 */
public final class DeviceAttestation {

  public static final DeviceAttestation INSTANCE = new DeviceAttestation();

  private DeviceAttestation() {}

  /**
   * Hex transport key, shared by all callers once the first attest succeeds. It is volatile so
   * other threads see the stored value. Threads racing on first use may each derive and store it.
   */
  private static volatile String cachedToken = null;

  /**
   * Used only as part of the signed text in sign. It does not size the seed, which SeedProvider
   * allocates at 32 bytes.
   */
  public int getSeedLength() {
    return 84;
  }

  private static String toHex(byte[] bytes) {
    StringBuilder sb = new StringBuilder(bytes.length * 2);
    for (byte b : bytes) {
      int v = b & 0xff;
      // High nibble first, so byte 0x3c becomes "3c". Output is always two lowercase chars per
      // input byte.
      sb.append("0123456789abcdef".charAt(v >>> 4));
      sb.append("0123456789abcdef".charAt(v & 0x0f));
    }
    return sb.toString();
  }

  /**
   * Precondition: the length is even. Each two-char chunk becomes one byte, so the result is half
   * as long as the input. A chunk that fails to parse throws NumberFormatException.
   */
  private static byte[] fromHex(String hex) {
    if (hex.length() % 2 != 0) {
      throw new IllegalArgumentException("odd hex length");
    }
    byte[] out = new byte[hex.length() / 2];
    for (int i = 0; i < out.length; i++) {
      String chunk = hex.substring(i * 2, i * 2 + 2);
      out[i] = (byte) Integer.parseInt(chunk, CharsKt.a(16));
    }
    return out;
  }

  private static byte[] hmacSha256(byte[] key, byte[] data) {
    try {
      javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
      mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
      return mac.doFinal(data);
    } catch (Exception e) {
      // A checked failure, such as an unknown algorithm or an unusable key, is rethrown as the
      // same exception without wrapping.
      throw sneakyThrow(e);
    }
  }

  /**
   * SHA-256 of the APK signing certificate, lowercase hex.
   */
  public String certificateSha256Hex(Context context) {
    try {
      Context c = context;
      android.content.pm.PackageInfo info = c.getPackageManager()
          .getPackageInfo(c.getPackageName(),
              android.content.pm.PackageManager.GET_SIGNING_CERTIFICATES);

      Signature[] sigs = null;
      android.content.pm.SigningInfo signingInfo = info.signingInfo;
      if (signingInfo != null) {
        sigs = signingInfo.getApkContentsSigners();
      }

      // Only the first APK contents signer is hashed. A missing SigningInfo or an empty signer
      // list fails here instead of producing a hash of nothing.
      if (sigs == null || sigs.length == 0) {
        throw new IllegalStateException("no signing certificate");
      }

      Signature sig = sigs[0];
      return toHex(java.security.MessageDigest.getInstance("SHA-256").digest(sig.toByteArray()));
    } catch (Exception e) {
      throw sneakyThrow(e);
    }
  }

  /** Lowercase hex HMAC-SHA256(seed, certHash:seedLength:packageName). */
  public String sign(byte[] seed, String certSha256Hex, int seedLength, String packageName) {
    // With seedLength 84 the text is "<certHex>:84:<package>". Changing any of the three parts
    // changes the derived transport key.
    String data = certSha256Hex + ":" + seedLength + ":" + packageName;
    return toHex(hmacSha256(seed, data.getBytes(Charsets.b)));
  }

  /** Lowercase hex HMAC-SHA256(key, nonce bytes). */
  public String signNonce(String transportKeyHex, String nonce) {
    // The key is the hex string produced by sign, turned back into raw bytes to key the MAC.
    return toHex(hmacSha256(fromHex(transportKeyHex), nonce.getBytes(Charsets.b)));
  }

  /** End-to-end: derive transport key from the seed (cached), then HMAC the nonce. */
  public String attest(Context context, String nonce) {
    String cached = cachedToken;
    // If certificateSha256Hex or sign throws, nothing is cached and the next call tries again.
    if (cached == null) {
      byte[] seed = SeedProvider.INSTANCE.deriveSeed();
      try {
        String certHash = certificateSha256Hex(context);
        cached = sign(seed, certHash, getSeedLength(), context.getPackageName());
      } finally {
        // This finally step runs whether or not the certificate lookup or signing throws.
        ArraysKt.r(seed, (byte) 0, 0, 0, 6, null);
      }
      cachedToken = cached;
    }
    return signNonce(cached, nonce);
  }

  /** Rethrows the given throwable unchanged, checked or not. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
