// Stand-in for Minecraft's I18n: en_us.json of every namespace on the classpath, formatted with String.format.
package net.minecraft.client.resources.language;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public final class I18n {
    private static Map<String, String> language;

    public static String get(String key, Object... args) {
        String value = language().getOrDefault(key, key);
        try {
            return String.format(value, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + value;
        }
    }

    /**
     * Loads only en_us, once, on first use; Minecraft loads the selected language and reloads it
     * with resources.
     */
    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        language = new HashMap<>();
        try {
            Enumeration<URL> roots = I18n.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                for (Path namespace : Files.list(Path.of(roots.nextElement().toURI())).toList()) {
                    Path file = namespace.resolve("lang/en_us.json");
                    if (!Files.exists(file)) continue;
                    try (Reader reader = Files.newBufferedReader(file)) {
                        language.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return language;
    }
}
