package x.dating.api.factory;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Reads response bodies (the XResp envelope and its subclasses) with Gson; JSON keys are the Java
 * field names. Request values need no converter: Retrofit sends them as toString().
 */
public class XConverterFactory extends Converter.Factory {

    private final Gson mGson = new Gson();

    public static XConverterFactory create() {
        return new XConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        final TypeAdapter<?> adapter = mGson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws java.io.IOException {
                try {
                    return adapter.fromJson(body.charStream());
                } finally {
                    body.close();
                }
            }
        };
    }
}
