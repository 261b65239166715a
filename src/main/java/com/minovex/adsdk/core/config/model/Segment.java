/*
 * Parses a segment key and its integer values and hands them out together as a Pair.
 */
package com.minovex.adsdk.core.config.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A MAX segment of an ad unit: a key and its values.
 */
public class Segment {

    private int key;
    private final List<Integer> values = new ArrayList<>();

    public static Segment getFromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Segment segment = new Segment();
        segment.key = jsonObject.optInt("key");
        JSONArray values = jsonObject.optJSONArray("values");
        // A missing array leaves values empty, never null. Items that cannot be read as numbers
        // become 0.
        for (int i = 0; values != null && i < values.length(); i++) {
            segment.values.add(values.optInt(i));
        }
        return segment;
    }

    public Pair<Integer, List<Integer>> toPair() {
        // The pair holds this segment's own list, not a copy.
        return new Pair<>(key, values);
    }
}
