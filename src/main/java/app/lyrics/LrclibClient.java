/*
 * Looks up lyrics for one query over HTTP in two steps, a precise get request and then a search
 * request. Each GET passes through fetch, which reduces the reply to one of three ReplyResult
 * outcomes: empty, failure with a retryable flag, or parsed JSON. lookup turns the first usable
 * entry into LookupResult.Hit, keeps a precise-request failure aside while the search runs, and
 * otherwise ends in NotFound. URL building, match picking and JSON-to-hit conversion all go
 * through the shared LyricsTools instance.
 */
package app.lyrics;

import kotlin.text.StringsKt;

import kotlin.collections.IntIterator;
import kotlin.collections.CollectionsKt;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ranges.RangesKt;

/**
 * Fetches lyrics from lrclib.net: the precise `/api/get` lookup first, then `/api/search`
 * as a fallback.
 *
 * This class is stateless beyond [http].
 */
public final class LrclibClient {
  private final HttpClient http;

  public LrclibClient(HttpClient http) {
    super();
    this.http = http;
  }

  // Default-argument form: bit 0 of mask selects the default UrlHttpClient.
  public LrclibClient(HttpClient http, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
    this((mask & 1) != 0 ? new UrlHttpClient() : http);
  }

  /** GETs [url] and classifies the reply; a 404 or an unparsable body counts as empty. */
  private final ReplyResult fetch(String url) {
    try {
      HttpReply reply = this.http.fetch(url);
      // Checked before the 2xx range so a missing track becomes Empty rather than a failure,
      // letting lookup fall through to the search or to NotFound.
      if (reply.getStatus() == 404) {
        return ReplyResult.Empty.EMPTY;
      }
      if (200 <= reply.getStatus() && reply.getStatus() < 300) {
        try {
          String json = StringsKt.trim(reply.getBody()).toString();
          // The body is trimmed first so leading whitespace does not hide the bracket; a body such
          // as "[{...}]" becomes an array Success, anything else is parsed as an object, and a
          // parse error is treated as Empty.
          return StringsKt.startsWith(json, "[", false)
              ? (ReplyResult) new ReplyResult.Success(null, new JSONArray(json))
              : (ReplyResult) new ReplyResult.Success(new JSONObject(json), null);
        } catch (JSONException e) {
          return ReplyResult.Empty.EMPTY;
        }
      } else {
        // Any other status, such as 500 or 429, is a failure that is not retryable; only an
        // IOException from the client sets retryable.
        return new ReplyResult.Failure(false);
      }
    } catch (IOException e) {
      return new ReplyResult.Failure(true);
    }
  }

  /**
   * The URL builders can throw UnsupportedEncodingException, which lookup passes on rather than
   * mapping to a result.
   */
  public final LookupResult lookup(LyricsQuery q) throws UnsupportedEncodingException {
    LyricsTools tools = LyricsTools.instance;
    String getUrl = tools.buildGetUrl(q);

    // A failed precise lookup is only reported when the search finds nothing either.
    LookupResult.Failed preservedFailure;
    if (getUrl != null) {
      ReplyResult getReply = this.fetch(getUrl);
      if (getReply instanceof ReplyResult.Success) {
        LyricsHit getHit = tools.toLyricsHit(((ReplyResult.Success) getReply).getObject());
        if (getHit != null) {
          return new LookupResult.Hit(getHit);
        }
        // A precise reply with no usable lyrics, such as an instrumental entry or an array body
        // with no object, clears the failure slot and the search still runs.
        preservedFailure = null;
      } else if (getReply instanceof ReplyResult.Failure) {
        preservedFailure = new LookupResult.Failed(((ReplyResult.Failure) getReply).getRetryable());
      } else {
        if (!kotlin.jvm.internal.Intrinsics.areEqual(getReply, ReplyResult.Empty.EMPTY)) {
          throw new NoWhenBranchMatchedException();
        }

        preservedFailure = null;
      }
    } else {
      preservedFailure = null;
    }

    String searchUrl = tools.buildSearchUrl(q);
    if (searchUrl == null) {
      return preservedFailure != null ? preservedFailure : LookupResult.NotFound.INSTANCE;
    } else {
      ReplyResult searchReply = this.fetch(searchUrl);
      LookupResult result;
      // A search failure replaces any preserved one: a 503 on the precise request followed by an
      // IOException on the search ends as Failed(true).
      if (searchReply instanceof ReplyResult.Failure) {
        result = new LookupResult.Failed(((ReplyResult.Failure) searchReply).getRetryable());
      } else {
        if (kotlin.jvm.internal.Intrinsics.areEqual(searchReply, ReplyResult.Empty.EMPTY)) {
          result = preservedFailure != null ? preservedFailure : LookupResult.NotFound.INSTANCE;
        } else {
          if (!(searchReply instanceof ReplyResult.Success)) {
            throw new NoWhenBranchMatchedException();
          }

          JSONArray array = ((ReplyResult.Success) searchReply).getArray();
          List results;
          // An object body yields Success with a null array, treated as no results, so
          // pickBestMatch returns null and the outcome falls back to the preserved failure or
          // NotFound.
          if (array == null) {
            results = CollectionsKt.emptyList();
          } else {
            Iterable indices = RangesKt.until(0, array.length());
            ArrayList objects = new ArrayList<>();
            Iterator indexIterator = indices.iterator();

            while (indexIterator.hasNext()) {
              int i = ((IntIterator) indexIterator).nextInt();
              // Elements that are not objects are skipped, so the list can be shorter than the
              // array.
              JSONObject jo = array.optJSONObject(i);
              if (jo != null) {
                objects.add(jo);
              }
            }

            results = objects;
          }

          tools = LyricsTools.instance;
          // pickBestMatch receives the query duration in milliseconds; a usable chosen entry wins
          // even when the precise request had failed.
          LyricsHit searchHit = tools.toLyricsHit(tools.pickBestMatch(results, q.getDurationMs()));
          if (searchHit != null) {
            result = new LookupResult.Hit(searchHit);
          } else {
            if (preservedFailure != null) {
              result = preservedFailure;
            } else {
              result = LookupResult.NotFound.INSTANCE;
            }
          }
        }
      }

      return result;
    }
  }

  /**
   * Closed set of fetch outcomes; Empty is one shared instance, which is why lookup tests it with
   * equality rather than instanceof.
   */
  private abstract static class ReplyResult {
    private ReplyResult() {
    }

    public ReplyResult(kotlin.jvm.internal.DefaultConstructorMarker marker) {
      this();
    }

    public static final class Empty extends ReplyResult {
      public static final ReplyResult.Empty EMPTY = new ReplyResult.Empty();

      private Empty() {
        super(null);
      }
    }

    public static final class Failure extends ReplyResult {
      private final boolean retryable;

      public Failure(boolean retryable) {
        super(null);
        this.retryable = retryable;
      }

      public final boolean getRetryable() {
        return this.retryable;
      }
    }

    public static final class Success extends ReplyResult {
      private final JSONObject object;
      private final JSONArray array;

      public Success(JSONObject object, JSONArray array) {
        super(null);
        this.object = object;
        this.array = array;
      }

      public final JSONArray getArray() {
        return this.array;
      }

      public final JSONObject getObject() {
        return this.object;
      }
    }
  }
}
