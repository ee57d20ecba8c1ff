/*
 * Fills a 32-byte seed by XORing the bytes of paired share and mask arrays, writing each pair's
 * result directly after the previous one.
 */
package app.applemusic;

import java.util.List;

import app.alpha.AlphaShare;
import app.beta.BetaShare;
import app.gamma.GammaShare;
import e8.Pair;
import e8.TuplesKt;
import f8.CollectionsKt;

/**
 * Builds the 32-byte attestation seed by XOR-combining the key shares pairwise.
 */
public final class SeedProvider {

  public static final SeedProvider INSTANCE = new SeedProvider();

  private SeedProvider() {}

  public byte[] deriveSeed() {
    byte[] out = new byte[32];
    int pos = 0;
    for (Pair p : (List<Pair>) CollectionsKt.m(new Pair[]{TuplesKt.a(AlphaShare.share, BetaShare.mask),
        TuplesKt.a(BetaShare.share, GammaShare.mask), TuplesKt.a(GammaShare.share, AlphaShare.mask)})) {
      byte[] first = (byte[]) p.b();
      byte[] second = (byte[]) p.c();
      // The first array of each pair sets the loop length, so the second must be at least as long.
      // All pairs together must fit in 32 bytes, or an index exception is thrown; fewer bytes
      // leave trailing zeros.
      for (int i = 0; i < first.length; i++) {
        out[pos++] = (byte) (first[i] ^ second[i]);
      }
    }
    return out;
  }
}
