// Stand-in for the platform's form view: built from the form's metadata; keeps what the code sets so callers can read it back.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.entity.EntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.entity.property.EntryProp;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.ext.hr.metadata.form.control.Workbench;
import kd.bos.form.control.Control;
import kd.bos.form.control.Html;
import kd.bos.form.control.Image;
import kd.bos.form.control.Label;

public class FormView implements IFormView {
    private final FormShowParameter param;
    private final FormView parent;
    private final Map<String, FormView> views;
    private final FormModel model;
    private final Map<String, String> cache = new HashMap<>();
    /**
     * In this stub page cache values live only in this view's own map, unlike the platform's page
     * cache, which is kept in a cache shared by page id.
     */
    private final IPageCache pageCache = new IPageCache() {
        @Override
        public String get(String key) { return cache.get(key); }

        @Override
        public void put(String key, String value) { cache.put(key, value); }
    };
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final Map<String, Boolean> visible = new HashMap<>();
    private final List<String> tips = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final List<String> updatedKeys = new ArrayList<>();
    private final List<IFormView> sentActions = new ArrayList<>();

    public FormView(FormShowParameter param) {
        this(param, null);
    }

    private FormView(FormShowParameter param, FormView parent) {
        EntityType type = EntityMetadataCache.find(param.getFormId());
        if (type == null) {
            type = new EntityType(param.getFormId());
        }
        this.param = param;
        this.parent = parent;
        this.views = parent == null ? new HashMap<>() : parent.views;
        this.model = new FormModel(new DynamicObject(type));
        if (parent != null || param.getPageId() == null) {
            param.setPageId(UUID.randomUUID().toString().replace("-", ""));
        }
        views.put(param.getPageId(), this);
        type.getControls().forEach((key, kind) -> controls.put(key, newControl(key, kind)));
    }

    private static Control newControl(String key, String kind) {
        switch (kind) {
            case "label": return new Label(key);
            case "image": return new Image(key);
            case "html": return new Html(key);
            case "customcontrol": return new CustomControl(key);
            case "workbench": return new Workbench(key);
            default: return new Control(key);
        }
    }

    @Override
    public IDataModel getModel() { return model; }

    @Override
    public IPageCache getPageCache() { return pageCache; }

    @Override
    public String getPageId() { return param.getPageId(); }

    @Override
    public IFormView getView(String pageId) { return views.get(pageId); }

    @Override
    public IFormView getParentViewNoPlugin() { return parent; }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) { return (T) controls.get(key); }

    @Override
    public FormShowParameter getFormShowParameter() { return param; }

    @Override
    public void setVisible(Boolean value, String... keys) {
        for (String key : keys) {
            visible.put(key, value);
        }
    }

    public boolean isVisible(String key) { return !Boolean.FALSE.equals(visible.get(key)); }

    @Override
    public void showTipNotification(String message) { tips.add(message); }

    public List<String> getTipNotifications() { return tips; }

    @Override
    public void showErrorNotification(String message) { errors.add(message); }

    public List<String> getErrorNotifications() { return errors; }

    @Override
    public void showForm(FormShowParameter child) { new FormView(child, this); }

    @Override
    public void updateView(String key) { updatedKeys.add(key); }

    public List<String> getUpdatedKeys() { return updatedKeys; }

    @Override
    public void sendFormAction(IFormView view) { sentActions.add(view); }

    public List<IFormView> getSentFormActions() { return sentActions; }

    private static final class FormModel implements IDataModel {
        private final DynamicObject data;

        FormModel(DynamicObject data) {
            this.data = data;
        }

        private String field(String key) {
            if (!data.containsProperty(key)) {
                throw new IllegalArgumentException("no field " + key + " on form " + data.getDataEntityType().getName());
            }
            return key;
        }

        @Override
        public Object getValue(String key) { return data.get(field(key)); }

        @Override
        public void setValue(String key, Object value) { data.set(field(key), value); }

        @Override
        public void setValue(String key, Object value, int rowIndex) {
            for (DynamicProperty prop : data.getDataEntityType().getProperties().values()) {
                if (prop instanceof EntryProp && ((EntryProp) prop).getItemType().getProperty(key) != null) {
                    data.getDynamicObjectCollection(prop.getName()).get(rowIndex).set(key, value);
                    return;
                }
            }
            throw new IllegalArgumentException("no entry field " + key + " on form " + data.getDataEntityType().getName());
        }

        @Override
        public DynamicObject getDataEntity(boolean includeEntry) { return data; }

        @Override
        public DynamicObjectCollection getEntryEntity(String entryKey) {
            if (!(data.getDataEntityType().getProperty(entryKey) instanceof EntryProp)) {
                throw new IllegalArgumentException("no entry " + entryKey + " on form " + data.getDataEntityType().getName());
            }
            return data.getDynamicObjectCollection(entryKey);
        }

        @Override
        public void deleteEntryData(String entryKey) { getEntryEntity(entryKey).clear(); }

        @Override
        public int[] batchCreateNewEntryRow(String entryKey, int count) {
            DynamicObjectCollection rows = getEntryEntity(entryKey);
            int[] indexes = new int[count];
            for (int i = 0; i < count; i++) {
                rows.addNew();
                indexes[i] = rows.size() - 1;
            }
            return indexes;
        }
    }
}
