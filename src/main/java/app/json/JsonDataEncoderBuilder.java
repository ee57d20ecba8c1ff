/*
 * Collects per-class encoders for JSON output and builds a DataEncoder that uses them. Object
 * encoders and value encoders live in two maps keyed by class. Registering a class in one map
 * removes it from the other, so each class holds at most one kind of encoder. String, Boolean and
 * Date get value encoders at construction, and the default fallback encoder throws
 * EncodingException. Each encode call passes the current maps, fallback and null-value flag to a
 * new writer.
 */
package app.json;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonDataEncoderBuilder implements EncoderConfig {
    private static final ObjectEncoder DEFAULT_FALLBACK_ENCODER = new ObjectEncoder() {
        @Override
        public final void encode(Object obj, Object obj2) {
            // The message carries the unmatched value's canonical class name, which is null for
            // anonymous or local classes.
            throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    };
    private static final ValueEncoder STRING_ENCODER = new ValueEncoder() {
        @Override
        public final void encode(Object obj, Object obj2) throws IOException {
            ((ValueEncoderContext) obj2).add((String) obj);
        }
    };
    private static final ValueEncoder BOOLEAN_ENCODER = new ValueEncoder() {
        @Override
        public final void encode(Object obj, Object obj2) throws IOException {
            ((ValueEncoderContext) obj2).add(((Boolean) obj).booleanValue());
        }
    };
    private static final DateEncoder DATE_ENCODER = new DateEncoder();
    private final Map objectEncoders = new HashMap();
    private final Map valueEncoders = new HashMap();
    private ObjectEncoder fallbackEncoder = DEFAULT_FALLBACK_ENCODER;
    private boolean ignoreNullValues = false;

    private static final class DateEncoder implements ValueEncoder {
        private static final DateFormat FORMAT;

        static {
            // The pattern yields ISO-8601 with milliseconds and a literal Z; epoch 0 formats as
            // "1970-01-01T00:00:00.000Z". The UTC zone set below is what makes that Z accurate,
            // and Locale.US keeps the digits ASCII.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            FORMAT = simpleDateFormat;
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void encode(Date date, ValueEncoderContext valueWriter) throws IOException {
            valueWriter.add(FORMAT.format(date));
        }

        @Override
        public void encode(Object obj, Object obj2) throws IOException {
            encode((Date) obj, (ValueEncoderContext) obj2);
        }
    }

    public JsonDataEncoderBuilder() {
        registerEncoder(String.class, STRING_ENCODER);
        registerEncoder(Boolean.class, BOOLEAN_ENCODER);
        // These are only defaults: a later registerEncoder call for String, Boolean or Date
        // replaces them in either map.
        registerEncoder(Date.class, DATE_ENCODER);
    }

    public DataEncoder build() {
        return new DataEncoder() {
            @Override
            public void encode(Object obj, Writer writer) throws IOException {
                // A fresh writer is created on every call from the builder's fields as they stand
                // at that moment.
                e_2 jsonObjectWriter = new e_2(writer, JsonDataEncoderBuilder.this.objectEncoders, JsonDataEncoderBuilder.this.valueEncoders, JsonDataEncoderBuilder.this.fallbackEncoder, JsonDataEncoderBuilder.this.ignoreNullValues);
                jsonObjectWriter.f(obj, false);
                jsonObjectWriter.m();
            }

            @Override
            public String encode(Object obj) {
                // Encodes into an in-memory buffer and returns the accumulated text.
                StringWriter writer = new StringWriter();
                try {
                    encode(obj, writer);
                } catch (IOException ignored) {
                    // a StringWriter does not fail
                }
                return writer.toString();
            }
        };
    }

    @Override
    public JsonDataEncoderBuilder registerEncoder(Class cls, ObjectEncoder encoder) {
        this.objectEncoders.put(cls, encoder);
        // The removal keeps a class in one map only; registering Date with an ObjectEncoder, for
        // example, drops DATE_ENCODER.
        this.valueEncoders.remove(cls);
        return this;
    }

    @Override
    public JsonDataEncoderBuilder registerEncoder(Class cls, ValueEncoder encoder) {
        this.valueEncoders.put(cls, encoder);
        // This mirrors the object-encoder overload: the value encoder wins, and any object encoder
        // for the class is dropped.
        this.objectEncoders.remove(cls);
        return this;
    }

    public JsonDataEncoderBuilder configure(Configurator encoderConfig) {
        // The Configurator registers its encoders through this builder's methods; returning this
        // allows chained setup before build.
        encoderConfig.configure(this);
        return this;
    }

    public JsonDataEncoderBuilder setIgnoreNullValues(boolean z) {
        // This is false by default and is read each time a built encoder creates its writer.
        this.ignoreNullValues = z;
        return this;
    }
}
