/*
 * Converts between list fields and JSON text with Gson, so a list can be stored as one string
 * value; every call builds a new Gson.
 */
package learn.programming.courses.data.room;

import kotlin.collections.ArraysKt;

import com.google.gson.Gson;

import java.util.List;

import learn.programming.courses.data.responses.PurchasedCourse;

public final class Converters {
    public final List<String> jsonToTopics(String value) {
        // Expects a JSON array, so ["a","b"] becomes a two-element list, and topicsToJson turns
        // that list back into the same text.
        String[] fromJson = new Gson().fromJson(value, String[].class);
        return ArraysKt.toList(fromJson);
    }

    public final String topicsToJson(List<String> list) {
        String json = new Gson().toJson(list);
        return json;
    }


    public final List<PurchasedCourse> jsonToList(String value) {
        PurchasedCourse[] fromJson = new Gson().fromJson(value, PurchasedCourse[].class);
        return ArraysKt.toList(fromJson);
    }

    public final String listToJson(List<PurchasedCourse> list) {
        String json = new Gson().toJson(list);
        return json;
    }
}
