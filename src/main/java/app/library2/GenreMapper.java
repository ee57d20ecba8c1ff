/*
 * Lets the bridge's genre listing pass LibraryJsonMapper.genre to mappedPageToJs as a one-argument
 * function, with the mapper given to the constructor doing the work.
 */
package app.library2;

import com.jalvirix.librarydb.db.GenreEntity;
import com.getcapacitor.JSObject;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.FunctionReferenceImpl;

final class GenreMapper extends FunctionReferenceImpl implements Function1 {
   GenreMapper(Object receiver) {
      super(1, receiver, LibraryJsonMapper.class, "genreToJs", "genreToJs(Lcom/jalvirix/librarydb/db/GenreEntity;)Lcom/getcapacitor/JSObject;", 0);
   }

   @Override
   public Object invoke(Object genre) {
      // An element that is not a GenreEntity fails this cast.
      return mapGenre((GenreEntity)genre);
   }

   public final JSObject mapGenre(GenreEntity p0) {
      Intrinsics.checkNotNullParameter(p0, "p0");
      return ((LibraryJsonMapper)this.receiver).genreToJs(p0);
   }
}
