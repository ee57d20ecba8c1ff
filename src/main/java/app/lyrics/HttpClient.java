package app.lyrics;

import java.io.IOException;

/** The one network operation the lrclib client needs: a GET of [url]. */
public interface HttpClient {
  /**
   * Issues a GET and returns the status and body. HTTP error statuses come back in the
   * [HttpReply]; an IOException is treated by [LrclibClient] as a retryable failure.
   */
  HttpReply fetch(String url) throws IOException;
}
