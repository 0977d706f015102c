/*
 * Represents a stackable resource item built from a config entry. Its stored count lives under
 * "res_" plus its id, and its icon texture is loaded from the drops folder the first time it is
 * requested, then cached.
 */
package com.oblanix.inancienttimes;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class ResourceDrop extends StackableHandle {
    public ResourceDrop(ConfigEntry entry) {
        super(entry);
    }

    public ResourceDrop(ConfigEntry entry, int count) {
        super(entry, count);
    }

    public ResourceDrop(ResourceDrop other) {
        super(other);
    }

    @Override
    public StackableHandle copy() {
        return new ResourceDrop(this);
    }

    @Override
    public String getKey() {
        return "res_" + id;
    }

    @Override
    public Texture getTexture() {
        // Loads once and caches the texture. The entry must be a `TextureEntry` for the cast to
        // succeed.
        if (this.texture == null) {
            this.texture = GameAssets.loadSharedTexture("interface/drops/" +
            ((ConfigEntry.TextureEntry)entry).image);
            this.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return this.texture;
    }

    public static void addDropIfExists(String type, int count, Array<ResourceDrop> out) {
        ConfigEntry entry = ConfigEntry.findByTypeAndId(16,
        type);
        // Ids with no matching config entry are skipped, and nothing is added for them.
        if (entry != null) {
            ResourceDrop drop = new ResourceDrop(entry, count);
            out.add(drop);
        }
    }
}
