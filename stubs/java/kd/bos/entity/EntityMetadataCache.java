// Stand-in for the platform's metadata cache: entity and form types read once from metadata/<number>.json on the class path.
package kd.bos.entity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.property.BasedataProp;
import kd.bos.entity.property.ComboProp;
import kd.bos.entity.property.DateTimeProp;
import kd.bos.entity.property.EntryProp;
import kd.bos.entity.property.MulBasedataProp;
import kd.bos.entity.property.TimeProp;

public final class EntityMetadataCache {
    private static final Map<String, EntityType> CACHE = new ConcurrentHashMap<>();

    private EntityMetadataCache() {
    }

    /** The type of the entity or form; throws when no metadata file defines it. */
    public static EntityType getDataEntityType(String number) {
        EntityType type = find(number);
        if (type == null) {
            throw new IllegalArgumentException("no metadata for " + number);
        }
        return type;
    }

    /** The type of the entity, or null when no metadata file defines it. */
    public static EntityType find(String number) {
        // In this stub metadata comes from metadata/<number>.json on the class path, unlike the
        // platform, which loads entity and form metadata from its own metadata store.
        return CACHE.computeIfAbsent(number, EntityMetadataCache::read);
    }

    private static EntityType read(String number) {
        try (InputStream in = EntityMetadataCache.class.getClassLoader().getResourceAsStream("metadata/" + number + ".json")) {
            if (in == null) {
                return null;
            }
            JSONObject json = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            EntityType type = new EntityType(number);
            fill(type, json.getJSONObject("fields"));
            JSONObject controls = json.getJSONObject("controls");
            if (controls != null) {
                controls.forEach((k, v) -> type.getControls().put(k, String.valueOf(v)));
            }
            return type;
        } catch (IOException e) {
            throw new IllegalStateException("cannot read metadata of " + number, e);
        }
    }

    private static void fill(DynamicObjectType type, JSONObject fields) {
        type.getProperties().put("id", new DynamicProperty("id", "long", false));
        if (fields == null) {
            return;
        }
        for (String key : fields.keySet()) {
            JSONObject f = fields.getJSONObject(key);
            String kind = f.getString("type");
            boolean must = f.getBooleanValue("mustinput");
            DynamicProperty prop;
            switch (kind) {
                case "basedata":
                    prop = new BasedataProp(key, must, f.getString("entity"));
                    break;
                case "mulbasedata":
                    prop = new MulBasedataProp(key, must, f.getString("entity"));
                    break;
                case "entry":
                    EntryType entry = new EntryType(key);
                    fill(entry, f.getJSONObject("fields"));
                    prop = new EntryProp(key, kind, must, entry);
                    break;
                case "datetime":
                    prop = new DateTimeProp(key, must);
                    break;
                case "time":
                    prop = new TimeProp(key, must);
                    break;
                case "combo":
                    ComboProp combo = new ComboProp(key, must);
                    JSONObject items = f.getJSONObject("items");
                    if (items != null) {
                        items.forEach((v, label) -> combo.getComboItems().add(new ValueMapItem(v, new LocaleString(String.valueOf(label)))));
                    }
                    prop = combo;
                    break;
                default:
                    prop = new DynamicProperty(key, kind, must);
            }
            type.getProperties().put(key, prop);
        }
    }
}
