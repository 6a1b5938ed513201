/*
 * Reads any JSON value declared as Object into plain Java values: arrays become ArrayLists,
 * objects become LinkedHashMaps, strings stay Strings, booleans become Booleans, and numbers
 * become the narrowest of Integer, Long or Double. FACTORY hands this adapter to Gson only for the
 * raw type Object, so typed fields keep their own adapters. Writing goes the other way: it asks
 * the same Gson for the adapter of the value's runtime class.
 */
package com.ss.mybeans.api;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes the place of Gson's ObjectTypeAdapter (see HttpClient.getGson) for values typed Object, as
 * in a Map or a raw List. Unlike Gson's, a whole number stays an Integer (a Long when it does not
 * fit an int) instead of becoming a Double; any other number is a Double.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Returning null tells Gson this factory does not handle the type, so Gson tries the
            // next factory.
            if (type.getRawType() == Object.class) {
                return (TypeAdapter<T>) new MapTypeAdapter(gson);
            }
            return null;
        }
    };

    /**
     * Kept only for write, which looks up the adapter for each value's runtime class.
     */
    private final Gson gson;

    private MapTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    // Recursion handles nesting: each element is read as Object again, at any
                    // depth.
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedHashMap keeps the keys in JSON order; a repeated key overwrites, so the
                // last value wins.
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // nextString returns the literal digits, so toNumber can choose the type without
                // first going through a double.
                return toNumber(in.nextString());
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // At a value position only END_ARRAY, END_OBJECT, NAME or END_DOCUMENT can remain,
                // and none of them starts a value.
                throw new IllegalStateException();
        }
    }

    /**
     * Traces: "7" gives Integer 7, "3000000000" gives Long, "2.0" gives Integer 2 through the
     * catch, "2.5" stays Double, and "1e20" stays Double because it exceeds Long.MAX_VALUE.
     */
    private static Number toNumber(String text) {
        long l;
        try {
            l = Long.parseLong(text);
        } catch (NumberFormatException e) {
            // A fraction or an exponent: whole values such as 2.0 still count as whole.
            double d = Double.parseDouble(text);
            if (d != Math.rint(d) || d > Long.MAX_VALUE || d < Long.MIN_VALUE) {
                return d;
            }
            l = (long) d;
        }
        if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
            return (int) l;
        }
        return l;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // The lookup uses the runtime class, so a String goes to Gson's String adapter, a Map to
        // its map adapter, and so on.
        TypeAdapter<Object> typeAdapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
        // Only a bare new Object() comes back to this adapter; delegating it would call write
        // again without end.
        if (typeAdapter instanceof MapTypeAdapter) {
            // A plain Object has no fields.
            out.beginObject();
            out.endObject();
            return;
        }
        typeAdapter.write(out, value);
    }
}
