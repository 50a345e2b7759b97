// Stand-in for Minecraft's net.minecraft.nbt.NumericTag: a number tag (byte 1, int 3, float 5, double 6) that converts between number types.
package net.minecraft.nbt;

/**
 * A number tag; CompoundTag reads any number type through it. Booleans are stored as bytes.
 */
final class NumericTag implements Tag {
    private final byte type;
    private final Number value;

    NumericTag(int type, Number value) {
        this.type = (byte) type;
        this.value = value;
    }

    @Override
    public byte m_7060_() {
        return type;
    }

    @Override
    public Tag m_6426_() {
        return this;
    }

    int asInt() {
        return value.intValue();
    }

    float asFloat() {
        return value.floatValue();
    }

    double asDouble() {
        return value.doubleValue();
    }

    byte asByte() {
        return value.byteValue();
    }
}
