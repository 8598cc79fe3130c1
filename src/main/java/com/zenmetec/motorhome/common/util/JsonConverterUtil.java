/*
 * Converts JSON text to and from a map of string maps with Jackson. The first getter call builds
 * one ObjectMapper and derives both the reader and the writer from it, so later calls reuse them.
 */
package com.zenmetec.motorhome.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;

import java.io.IOException;
import java.util.Map;

public class JsonConverterUtil {

    private static ObjectReader reader;
    private static ObjectWriter writer;

    public JsonConverterUtil() {
    }

    /**
     * Malformed JSON is thrown as an IOException. The reader targets the raw Map class, so inner
     * values keep the JSON types found in the input.
     */
    public static Map<String, Map<String, String>> fromJsonString(String json) throws IOException {
        return getObjectReader().readValue(json);
    }

    public static String toJsonString(Map<String, Map<String, String>> map) throws JsonProcessingException {
        return getObjectWriter().writeValueAsString(map);
    }

    private static void instantiateMapper() {
        ObjectMapper mapper = new ObjectMapper();
        reader = mapper.readerFor(Map.class);
        writer = mapper.writerFor(Map.class);
    }

    private static ObjectReader getObjectReader() {
        if (reader == null) {
            instantiateMapper();
        }
        return reader;
    }

    private static ObjectWriter getObjectWriter() {
        if (writer == null) {
            instantiateMapper();
        }
        return writer;
    }

}
