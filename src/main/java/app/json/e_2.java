package app.json;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes one value as JSON to a writer. The writing is firebase-encoders-json's own (its writer
 * class is package-private there), set up with the builder's encoders and settings.
 */
final class e_2 {
    private final Writer writer;
    private final DataEncoder encoder;

    e_2(Writer writer, Map objectEncoders, Map valueEncoders, ObjectEncoder fallbackEncoder, boolean ignoreNullValues) {
        com.google.firebase.encoders.json.JsonDataEncoderBuilder json = new com.google.firebase.encoders.json.JsonDataEncoderBuilder()
                .registerFallbackEncoder(fallbackEncoder)
                .ignoreNullValues(ignoreNullValues);
        for (Object type : objectEncoders.keySet()) json.registerEncoder((Class) type, (ObjectEncoder) objectEncoders.get(type));
        for (Object type : valueEncoders.keySet()) json.registerEncoder((Class) type, (ValueEncoder) valueEncoders.get(type));
        this.writer = writer;
        this.encoder = json.build();
    }

    void f(Object value, boolean inline) throws IOException {
        encoder.encode(value, writer);
    }

    void m() throws IOException {
        writer.flush();
    }
}
