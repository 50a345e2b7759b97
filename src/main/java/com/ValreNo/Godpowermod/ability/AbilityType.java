/*
 * Maps five ability slots to ids 1 to 5 and back. byId scans values() in order and throws
 * IllegalArgumentException for any other id, such as 0 or 6, instead of returning null.
 */
package com.ValreNo.Godpowermod.ability;

/** Ability slots, each identified by a numeric id. */
public enum AbilityType {
    ABILITY_ONE(1),
    ABILITY_TWO(2),
    ABILITY_THREE(3),
    ABILITY_FOUR(4),
    ABILITY_FIVE(5);

    private final int id;

    AbilityType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static AbilityType byId(int id) {
        for (AbilityType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        throw new IllegalArgumentException("Unknown ability id: " + id);
    }
}
