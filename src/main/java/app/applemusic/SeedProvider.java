package app.applemusic;

import java.util.List;

import app.alpha.AlphaShare;
import app.beta.BetaShare;
import app.gamma.GammaShare;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;

/**
 * Builds the 32-byte attestation seed by XOR-combining the key shares pairwise.
 */
public final class SeedProvider {

  public static final SeedProvider INSTANCE = new SeedProvider();

  private SeedProvider() {}

  public byte[] deriveSeed() {
    byte[] out = new byte[32];
    int pos = 0;
    // Each share is paired with another class's mask: alpha with beta, beta with gamma, gamma with
    // alpha. Bytes fill out in order. More than 32 in total, or a second array shorter than the
    // first, throws ArrayIndexOutOfBoundsException.
    for (Pair p : (List<Pair>) CollectionsKt.listOf(new Pair[]{TuplesKt.to(AlphaShare.share, BetaShare.mask),
        TuplesKt.to(BetaShare.share, GammaShare.mask), TuplesKt.to(GammaShare.share, AlphaShare.mask)})) {
      byte[] first = (byte[]) p.b();
      byte[] second = (byte[]) p.c();
      for (int i = 0; i < first.length; i++) {
        out[pos++] = (byte) (first[i] ^ second[i]);
      }
    }
    return out;
  }
}
