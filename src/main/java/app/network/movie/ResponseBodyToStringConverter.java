/*
 * Reads a whole response body into one String and closes the body whether or not reading succeeds.
 */
package app.network.movie;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class ResponseBodyToStringConverter implements Converter<ResponseBody, String> {
   @Override
   public String convert(ResponseBody value) throws IOException {
      try {
         return value.string();
      } finally {
         value.close();
      }
   }

}
