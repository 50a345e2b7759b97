// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks: the blocks the mod and the host name.
package net.minecraft.world.level.block;

/**
 * Block kinds. The mod names air, bedrock and the unbreakable blocks it never grabs; the host adds
 * stone, dirt and water.
 */
public final class Blocks {
    public static final Block f_50016_ = new Block("air", 0.0F, false);
    public static final Block f_50752_ = new Block("bedrock", -1.0F, false);
    public static final Block f_50375_ = new Block("f_50375_", -1.0F, false);
    public static final Block f_50272_ = new Block("f_50272_", -1.0F, false);
    public static final Block f_50448_ = new Block("f_50448_", -1.0F, false);
    public static final Block f_50447_ = new Block("f_50447_", -1.0F, false);
    public static final Block f_50677_ = new Block("f_50677_", -1.0F, false);
    public static final Block f_50678_ = new Block("f_50678_", -1.0F, false);
    public static final Block f_50258_ = new Block("f_50258_", -1.0F, false);
    public static final Block f_50257_ = new Block("f_50257_", -1.0F, false);
    public static final Block f_50142_ = new Block("f_50142_", 50.0F, false);
    public static final Block STONE = new Block("stone", 1.5F, false);
    public static final Block WATER = new Block("water", 100.0F, true);
    /** Unbreakable, but not one the mod lists: only its destroy speed rules it out. */
    public static final Block BARRIER = new Block("barrier", -1.0F, false);

    private Blocks() {
    }
}
