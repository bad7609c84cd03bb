/*
 * Supplies Retrofit with converters that ignore the declared type and annotations. Whenever
 * Retrofit asks this factory, request bodies go through StringRequestBodyConverter and response
 * bodies through ResponseBodyToStringConverter.
 */
package app.network.movie;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ApiConverterFactory extends Converter.Factory {

   /**
    * Private, so instances are obtained only through create().
    */
   private ApiConverterFactory() {
   }

   public static ApiConverterFactory create() {
      return new ApiConverterFactory();
   }

   @Override
   public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
      return new StringRequestBodyConverter();
   }

   @Override
   public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
      return new ResponseBodyToStringConverter();
   }
}
