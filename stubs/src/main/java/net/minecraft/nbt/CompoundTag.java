// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: a string-keyed map of tags with typed put/get.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A compound tag (type id 10). Getters of a missing or wrongly typed key give false, 0 or 0.0;
 * any number type is read as the asked-for one.
 */
public final class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    /** Stores a boolean as a byte 1 or 0. */
    public void m_128379_(String key, boolean value) {
        tags.put(key, new NumericTag(1, (byte) (value ? 1 : 0)));
    }

    /** Stores a float. */
    public void m_128350_(String key, float value) {
        tags.put(key, new NumericTag(5, value));
    }

    /** Stores an int. */
    public void m_128405_(String key, int value) {
        tags.put(key, new NumericTag(3, value));
    }

    /** Stores a double. */
    public void m_128347_(String key, double value) {
        tags.put(key, new NumericTag(6, value));
    }

    /** Stores a UUID as four ints, most significant first. */
    public void m_128362_(String key, UUID id) {
        long most = id.getMostSignificantBits();
        long least = id.getLeastSignificantBits();
        tags.put(key, new IntArrayTag(new int[] {
                (int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    /** Stores a tag; returns the one it replaced, or null. */
    public Tag m_128365_(String key, Tag tag) {
        return tags.put(key, tag);
    }

    /** Reads a boolean (a non-zero number). */
    public boolean m_128471_(String key) {
        NumericTag n = number(key);
        return n != null && n.asByte() != 0;
    }

    /** Reads a float. */
    public float m_128457_(String key) {
        NumericTag n = number(key);
        return n == null ? 0.0F : n.asFloat();
    }

    /** Reads an int. */
    public int m_128451_(String key) {
        NumericTag n = number(key);
        return n == null ? 0 : n.asInt();
    }

    /** Reads a double. */
    public double m_128459_(String key) {
        NumericTag n = number(key);
        return n == null ? 0.0 : n.asDouble();
    }

    /** Whether the key is present. */
    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a type-id tag; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) {
            return false;
        }
        return tag.m_7060_() == type || (type == 99 && tag instanceof NumericTag);
    }

    /** Whether the key holds a UUID (an int array of length 4). */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.values.length == 4;
    }

    /** Reads a UUID; throws IllegalArgumentException when the key holds none. */
    public UUID m_128342_(String key) {
        if (!m_128403_(key)) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, key " + key);
        }
        int[] v = ((IntArrayTag) tags.get(key)).values;
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }

    /** The list under the key if its elements have the type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.size() == 0 || list.elementType() == elementType)) {
            return list;
        }
        return new ListTag();
    }

    /** Removes the key. */
    /** The tag under the key, or null. */
    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    private NumericTag number(String key) {
        return tags.get(key) instanceof NumericTag n ? n : null;
    }

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }
}
