// Stand-in for Minecraft's net.minecraft.world.entity.HumanoidArm: left or right arm.
package net.minecraft.world.entity;

/**
 * An arm side.
 */
public enum HumanoidArm {
    LEFT,
    RIGHT
}
