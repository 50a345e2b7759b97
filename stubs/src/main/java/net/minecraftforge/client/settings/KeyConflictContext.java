// Stand-in for Forge's net.minecraftforge.client.settings.KeyConflictContext: the built-in key conflict contexts.
package net.minecraftforge.client.settings;

/** Built-in contexts (only the one the mod uses). */
public enum KeyConflictContext implements IKeyConflictContext {
    IN_GAME
}
