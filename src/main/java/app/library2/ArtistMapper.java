/*
 * Lets the bridge's artist listing pass LibraryJsonMapper.artist to mappedPageToJs as a
 * one-argument function, with the mapper given to the constructor doing the work.
 */
package app.library2;

import com.jalvirix.librarydb.db.ArtistEntity;
import com.getcapacitor.JSObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class ArtistMapper extends FunctionReferenceImpl implements Function1 {
   ArtistMapper(Object receiver) {
      super(1, receiver, LibraryJsonMapper.class, "artistToJs", "artistToJs(Lcom/jalvirix/librarydb/db/ArtistEntity;)Lcom/getcapacitor/JSObject;", 0);
   }

   @Override
   public Object invoke(Object artist) {
      // An element that is not an ArtistEntity fails this cast.
      return mapArtist((ArtistEntity)artist);
   }

   public final JSObject mapArtist(ArtistEntity p0) {
      Intrinsics.checkNotNullParameter(p0, "p0");
      return ((LibraryJsonMapper)this.receiver).artistToJs(p0);
   }
}
