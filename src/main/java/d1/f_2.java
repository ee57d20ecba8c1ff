package d1;

import e1.i_2;
import e1.j_2;

import java.util.Map;

import z0.l_2;

public abstract class f_2 {

  public static l_2 a(
      j_2 entry,
      String base,
      i_2 range,
      int flags,
      Map map) {
    return new l_2.b_2()
        .i(range.b(base))
        .h(range.a)
        .g(range.b)
        .f(b(entry, range))
        .b(flags)
        .e(map)
        .a();
  }

  /**
   * Uses entry.k() when it is non-null. Otherwise resolves range against the first element of
   * entry.c, which must be non-empty.
   */
  public static String b(j_2 entry, i_2 range) {
    String key = entry.k();
    if (key != null) {
      return key;
    }
    return range.b(((e1.b_2) entry.c.get(0)).a).toString();
  }
}
