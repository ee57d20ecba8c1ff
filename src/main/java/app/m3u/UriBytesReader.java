/*
 * Reads the bytes behind a uri string. The nested factory builds a reader on an Android
 * ContentResolver, which opens the parsed uri, reads it through M3uParser.readLimited and closes
 * the stream. The reader returns null when no stream is available or an exception occurs.
 */
package app.m3u;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.InputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public interface UriBytesReader {
   /**
    * The single factory instance, reached through the interface.
    */
   UriBytesReader.Factory DEFAULT = UriBytesReader.Factory.INSTANCE;

   byte[] readBytes(String uri);

   public static final class Factory {
      static final UriBytesReader.Factory INSTANCE = new UriBytesReader.Factory();

      private Factory() {
      }

      public final UriBytesReader createReader(ContentResolver resolver) {
         Intrinsics.checkNotNullParameter(resolver, "resolver");
         return new UriBytesReader() {
            // Any exception while opening or reading the document yields null.
            @Override
            public byte[] readBytes(String uri) {
               Intrinsics.checkNotNullParameter(uri, "uri");

               try {
                  InputStream input = resolver.openInputStream(Uri.parse(uri));
                  // openInputStream may return null, and this case is reported the same way as a
                  // failed read.
                  if (input == null) {
                     return null;
                  }

                  byte[] bytes;
                  try {
                     bytes = M3uParser.INSTANCE.readLimited(input);
                  } catch (Throwable error) {
                     // closeFinally closes the stream and attaches any failure from the close as
                     // suppressed to the original error. The rethrown exception is then caught by
                     // the outer handler and becomes null.
                     CloseableKt.closeFinally(input, error);
                     throw error;
                  }

                  CloseableKt.closeFinally(input, null);
                  return bytes;
               } catch (Exception e) {
                  return null;
               }
            }
         };
      }
   }
}
