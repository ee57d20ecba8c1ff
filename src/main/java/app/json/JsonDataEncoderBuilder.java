package app.json;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import u7.a_2;
import u7.c_2;
import u7.f_2;

/**
 * Collects per-class encoders; a class is held either as an object encoder or as a value encoder,
 * never both, and the last registration wins.
 */
public final class JsonDataEncoderBuilder implements v7.b_2 {
    private static final c_2 DEFAULT_FALLBACK_ENCODER = new c_2() {
        @Override
        public final void a(Object obj, Object obj2) {
            // Default when no registered encoder matches; rejects the value, naming its class.
            throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    };
    private static final u7.e_2 STRING_ENCODER = new u7.e_2() {
        @Override
        public final void a(Object obj, Object obj2) throws IOException {
            ((f_2) obj2).c((String) obj);
        }
    };
    private static final u7.e_2 BOOLEAN_ENCODER = new u7.e_2() {
        @Override
        public final void a(Object obj, Object obj2) throws IOException {
            ((f_2) obj2).d(((Boolean) obj).booleanValue());
        }
    };
    private static final DateEncoder DATE_ENCODER = new DateEncoder();
    private final Map objectEncoders = new HashMap();
    private final Map valueEncoders = new HashMap();
    private c_2 fallbackEncoder = DEFAULT_FALLBACK_ENCODER;
    private boolean ignoreNullValues = false;

    private static final class DateEncoder implements u7.e_2 {
        private static final DateFormat FORMAT;

        static {
            // Locale.US keeps the digits ASCII whatever the device locale; the trailing Z is a
            // literal, so the UTC zone set below is what makes it true.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            FORMAT = simpleDateFormat;
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        public void encode(Date date, f_2 valueWriter) throws IOException {
            valueWriter.c(FORMAT.format(date));
        }

        @Override
        public void a(Object obj, Object obj2) throws IOException {
            encode((Date) obj, (f_2) obj2);
        }
    }

    /**
     * Built-in value encoders; registering the same class again replaces them.
     */
    public JsonDataEncoderBuilder() {
        registerValueEncoder(String.class, STRING_ENCODER);
        registerValueEncoder(Boolean.class, BOOLEAN_ENCODER);
        registerValueEncoder(Date.class, DATE_ENCODER);
    }

    public a_2 build() {
        return new a_2() {
            @Override
            public void a(Object obj, Writer writer) throws IOException {
                // Fields are read at each encode call, so encoders or settings changed after
                // build() apply to later calls.
                e_2 jsonObjectWriter = new e_2(writer, JsonDataEncoderBuilder.this.objectEncoders, JsonDataEncoderBuilder.this.valueEncoders, JsonDataEncoderBuilder.this.fallbackEncoder, JsonDataEncoderBuilder.this.ignoreNullValues);
                jsonObjectWriter.f(obj, false);
                jsonObjectWriter.m();
            }
        };
    }

    @Override
    public JsonDataEncoderBuilder a(Class cls, c_2 encoder) {
        this.objectEncoders.put(cls, encoder);
        this.valueEncoders.remove(cls);
        return this;
    }

    public JsonDataEncoderBuilder registerValueEncoder(Class cls, u7.e_2 encoder) {
        this.valueEncoders.put(cls, encoder);
        this.objectEncoders.remove(cls);
        return this;
    }

    public JsonDataEncoderBuilder configure(v7.a_2 encoderConfig) {
        encoderConfig.a(this);
        return this;
    }

    public JsonDataEncoderBuilder setIgnoreNullValues(boolean z) {
        this.ignoreNullValues = z;
        return this;
    }
}
