// Stand-in for Forge's net.minecraftforge.client.settings.IKeyConflictContext: where a key mapping is active.
package net.minecraftforge.client.settings;

/** A key conflict context (no behaviour here). */
public interface IKeyConflictContext {
}
