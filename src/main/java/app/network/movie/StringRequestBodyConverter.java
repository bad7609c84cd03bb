/*
 * Turns a String into a request body by encoding it as UTF-8 into an in-memory buffer, then
 * wrapping those bytes with a JSON media type.
 */
package app.network.movie;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

public class StringRequestBodyConverter implements Converter<String, RequestBody> {

   private static final MediaType jsonMediaType =
           MediaType.parse("application/json; charset=UTF-8");
   private static final Charset utf8Charset = Charset.forName("UTF-8");

   /**
    * Package-private, so only code in this package, such as the converter factory, creates it.
    */
   StringRequestBodyConverter() {
   }

   @Override
   public RequestBody convert(String value) throws IOException {
      Buffer buffer = new Buffer();
      Writer writer = new OutputStreamWriter(buffer.outputStream(), utf8Charset);
      writer.write(value);
      // Closing flushes the writer's encoded characters into the buffer before its bytes are read.
      writer.close();
      return RequestBody.create(jsonMediaType, buffer.readByteString());
   }
}
