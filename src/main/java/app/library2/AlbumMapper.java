/*
 * Lets the bridge's album listing pass LibraryJsonMapper.album to mappedPageToJs as a one-argument
 * function, with the mapper given to the constructor doing the work.
 */
package app.library2;

import com.jalvirix.librarydb.db.AlbumEntity;
import com.getcapacitor.JSObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class AlbumMapper extends FunctionReferenceImpl implements Function1 {
   AlbumMapper(Object receiver) {
      super(1, receiver, LibraryJsonMapper.class, "albumToJs", "albumToJs(Lcom/jalvirix/librarydb/db/AlbumEntity;)Lcom/getcapacitor/JSObject;", 0);
   }

   @Override
   public Object invoke(Object album) {
      // An element that is not an AlbumEntity fails this cast.
      return mapAlbum((AlbumEntity)album);
   }

   public final JSObject mapAlbum(AlbumEntity p0) {
      Intrinsics.checkNotNullParameter(p0, "p0");
      return ((LibraryJsonMapper)this.receiver).albumToJs(p0);
   }
}
