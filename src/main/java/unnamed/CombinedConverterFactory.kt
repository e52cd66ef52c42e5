/*
 * Picks a Retrofit converter for each call by looking for the nested Json or Data marker and
 * forwarding to the matching wrapped factory. Request bodies check the method annotations, while
 * responses check the annotations Retrofit passes in. With no marker, both methods return null,
 * which lets Retrofit try the next registered factory.
 */
package unnamed

import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

// Delegates to the Gson or data converter depending on the marker annotation of the call.
class CombinedConverterFactory(
    private val gsonConverter: Converter.Factory,
    private val dataConverter: Converter.Factory
) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // The first marker in array order wins, so a method carrying both uses whichever appears
        // first.
        for (annotation in methodAnnotations) {
            when (annotation) {
                is Json -> return gsonConverter.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
                is Data -> return dataConverter.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
                else -> continue
            }
        }
        return null
    }

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        for (annotation in annotations) {
            when (annotation) {
                is Json -> return gsonConverter.responseBodyConverter(type, annotations, retrofit)
                is Data -> return dataConverter.responseBodyConverter(type, annotations, retrofit)
                else -> continue
            }
        }
        return null
    }

    /**
     * Runtime retention is needed so Retrofit can see the marker through reflection.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class Json()

    @Retention(AnnotationRetention.RUNTIME)
    annotation class Data()
}
