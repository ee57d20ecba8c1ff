package d1;

import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.dash.manifest.RangedUri;
import androidx.media3.exoplayer.dash.manifest.Representation;

import java.util.Map;

public abstract class f_2 {

  public static DataSpec a(
      Representation entry,
      String base,
      RangedUri range,
      int flags,
      Map map) {
    return new DataSpec.Builder()
        .setUri(range.resolveUri(base))
        .setPosition(range.start)
        .setLength(range.length)
        .setKey(b(entry, range))
        .setFlags(flags)
        .setHttpRequestHeaders(map)
        .build();
  }

  /**
   * Uses entry.getCacheKey() when it is non-null. Otherwise resolves range against the first element of
   * entry.baseUrls, which must be non-empty.
   */
  public static String b(Representation entry, RangedUri range) {
    String key = entry.getCacheKey();
    if (key != null) {
      return key;
    }
    return range.resolveUri(entry.baseUrls.get(0).url).toString();
  }
}
