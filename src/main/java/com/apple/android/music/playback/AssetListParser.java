/*
 * Parses an asset-list JSON response into a MediaItemList. parseResponse reads the whole stream
 * into a string and accepts either a plain top-level object or one wrapped under a leading
 * "results" member. It collects failureType, customerMessage and the assets array, handing the
 * array to parseAssets, which builds one AssetInfo2 per array element.
 */
package com.apple.android.music.playback;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;

public abstract class AssetListParser {
   public static MediaItemList parseResponse(InputStream inputStream) throws IOException {
      // Lines are rejoined with '\n' into one string, so the JSON text can be parsed a second time
      // from the start if needed.
      BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
      StringBuilder stringBuilder = new StringBuilder();

      String line;
      while((line = reader.readLine()) != null) {
         stringBuilder.append(line).append('\n');
      }

      JsonReader jsonReader = new JsonReader(new StringReader(stringBuilder.toString()));

      MediaItemList result;
      try {
         jsonReader.beginObject();
         // Only a first member named "results" is unwrapped; a "results" member later in the
         // object is skipped like any other unknown name.
         if (jsonReader.hasNext() && jsonReader.nextName().equals("results")) {
            jsonReader.beginObject();
         } else {
            // The first member was not "results": its name is consumed, so the object is read
            // again from its start.
            jsonReader = new JsonReader(new StringReader(stringBuilder.toString()));
            jsonReader.beginObject();
         }

         jsonReader.toString();
         ArrayList itemList = null;
         // Missing or null string members end up as empty strings, while a missing "assets" member
         // leaves the item list null.
         String failureType = "";
         String customerMessage = "";

         while(jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals("assets")) {
               itemList = parseAssets(jsonReader);
            } else if (name.equals("failureType")) {
               if (jsonReader.peek() != JsonToken.NULL) {
                  failureType = jsonReader.nextString();
               } else {
                  jsonReader.skipValue();
                  failureType = "";
               }
            } else if (name.equals("customerMessage")) {
               if (jsonReader.peek() != JsonToken.NULL) {
                  customerMessage = jsonReader.nextString();
               } else {
                  jsonReader.skipValue();
                  customerMessage = "";
               }
            } else {
               // Unknown members are skipped whole, including nested objects and arrays.
               jsonReader.skipValue();
            }
         }

         jsonReader.endObject();
         result = new MediaItemList(failureType, customerMessage, itemList);
      } finally {
         // Runs even when parsing throws; the IOException still reaches the caller.
         jsonReader.close();
      }

      return result;
   }

   public static ArrayList<AssetInfo2> parseAssets(JsonReader jsonReader) throws IOException {
      ArrayList<AssetInfo2> assetList = new ArrayList<>();
      String url = "";
      jsonReader.beginArray();

      while(jsonReader.hasNext()) {
         jsonReader.beginObject();

         // Each asset starts out with the url of the previously parsed asset
         AssetInfo2 assetInfo = new AssetInfo2(url);
         while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // The certificate and key server urls are not carried between assets; each asset only
            // gets them from its own object.
            if (name.equals("fairPlayKeyCertificateUrl")) {
               String value;
               if (jsonReader.peek() != JsonToken.NULL) {
                  value = jsonReader.nextString();
               } else {
                  jsonReader.skipValue();
                  value = "";
               }

               assetInfo.fairPlayKeyCertificateUrl = value;
            } else if (name.equals("keyServerUrl")) {
               String value;
               if (jsonReader.peek() != JsonToken.NULL) {
                  value = jsonReader.nextString();
               } else {
                  jsonReader.skipValue();
                  value = "";
               }

               assetInfo.keyServerUrl = value;
            } else if (name.equals("url")) {
               // A null url resets the carried value to "", so later assets with no url of their
               // own also get "".
               if (jsonReader.peek() != JsonToken.NULL) {
                  url = jsonReader.nextString();
               } else {
                  jsonReader.skipValue();
                  url = "";
               }

               assetInfo.url = url;
            } else {
               jsonReader.skipValue();
            }
         }

         // Assets are added in array order, one per object, even when an object has none of the
         // known members.
         assetList.add(assetInfo);
         jsonReader.endObject();
      }

      jsonReader.endArray();
      return assetList;
   }
}
