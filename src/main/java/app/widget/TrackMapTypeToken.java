package app.widget;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Subclassing keeps the map's type arguments readable by Gson at runtime. */
public final class TrackMapTypeToken extends TypeToken<Map<String, Object>> {
}
