// Stand-in for NeoForge's AttachmentHolder: data attached to an entity, saved through its codec.
package net.neoforged.neoforge.attachment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class AttachmentHolder {
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T getData(Supplier<AttachmentType<T>> type) {
        return (T) attachments.computeIfAbsent(type.get(), t -> t.defaultValue.get());
    }

    /** The attachments that have a codec, by their registry id; only those copied on death when asked. */
    @SuppressWarnings("unchecked")
    public JsonObject saveAttachments(boolean deathOnly) {
        JsonObject json = new JsonObject();
        attachments.forEach((type, value) -> {
            if (type.codec != null && (type.copyOnDeath || !deathOnly)) {
                String id = NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString();
                json.add(id, ((AttachmentType<Object>) type).codec.encode(value));
            }
        });
        return json;
    }

    public void loadAttachments(JsonObject json) {
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(entry.getKey()));
            attachments.put(type, type.codec.parse(entry.getValue()).getOrThrow());
        }
    }
}
