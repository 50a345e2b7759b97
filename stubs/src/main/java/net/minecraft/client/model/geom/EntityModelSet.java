// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet: the baked model set handed to layers (empty here).
package net.minecraft.client.model.geom;

/** Passed through to layer constructors; holds nothing. */
public class EntityModelSet {
}
