// Stand-in for Minecraft's net.minecraft.client.Options: the attack and use keys.
package net.minecraft.client;

/**
 * Client options: the vanilla keys the mod and the input events read.
 */
public class Options {
    /** Use key (right mouse button). */
    public final KeyMapping f_92095_ = new KeyMapping("key.use", 1, "key.categories.gameplay");
    /** Attack key (left mouse button). */
    public final KeyMapping f_92096_ = new KeyMapping("key.attack", 0, "key.categories.gameplay");
}
