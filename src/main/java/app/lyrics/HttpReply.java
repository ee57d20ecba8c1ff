/*
 * Holds the status code and body of one GET as returned by HttpClient.fetch; LrclibClient.fetch
 * then maps 404 to empty, 2xx to parsed JSON and any other status to a non-retryable failure.
 */
package app.lyrics;

/**
 * Raw outcome of a single HTTP GET.
 *
 * [status] is the HTTP response code and [body] the response body.
 */
public final class HttpReply {
  private final int status;
  public final String getBody() {
    return this.body;
  }

  public HttpReply(int status, String body) {
    super();
    this.status = status;
    this.body = body;
  }

  public final int getStatus() {
    return this.status;
  }

  private final String body;

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof HttpReply)) return false;
    HttpReply that = (HttpReply) other;
    if (this.status != that.status) return false;
    if (!kotlin.jvm.internal.Intrinsics.areEqual(this.body, that.body)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = Integer.hashCode(this.status);
    // hashCode calls body.hashCode() directly, so it expects a non-null body, while equals
    // compares body through areEqual.
    result = result * 31 + this.body.hashCode();
    return result;
  }

  @Override
  public String toString() {
    return "HttpReply(status=" + this.status + ", body=" + this.body + ")";
  }
}
