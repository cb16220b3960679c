package com.bitmovin.player.core.interstitial2;

import Ni.Pair;

import Oi.d0_2;

import Yk.JsonElement;
import Yk.JsonElementKt;
import Yk.JsonPrimitive;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public abstract class JsonMapUtils {
    /**
     * Converts a map of JSON elements to a map of strings.
     *
     * String primitives are converted to their content (an empty string if it is missing),
     * all other elements to their JSON text via {@link Object#toString()}.
     */
    public static final Map convertToStringMap(Map map) {
        return convertEntries(map);
    }

    /**
     * Builds the result from a presized list of key/text pairs, so keys keep their original
     * objects and only values change type.
     */
    private static final Map convertEntries(Map map) {
        ArrayList arrayList = new ArrayList(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            JsonElement value = (JsonElement) entry.getValue();
            // Starts as the empty string, which a string primitive with null content keeps.
            Object contentOrNull = "";
            if ((value instanceof JsonPrimitive) && ((JsonPrimitive) value).isString()) {
                String content = JsonElementKt.getContentOrNull((JsonPrimitive) value);
                if (content != null) {
                    contentOrNull = content;
                }
            } else {
                // Numbers, booleans, objects and arrays become their JSON text here.
                contentOrNull = value.toString();
            }
            arrayList.add(new Pair(entry.getKey(), contentOrNull));
        }
        return d0_2.M0(arrayList);
    }
}
