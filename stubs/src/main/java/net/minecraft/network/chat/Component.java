// Stand-in for Minecraft's net.minecraft.network.chat.Component: a chat text, literal or translatable (kept as its key).
package net.minecraft.network.chat;

/**
 * A chat text. No language is loaded, so a translatable's string is its key.
 */
public interface Component {
    /** A translatable text with the key. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }

    /** A literal text. */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** The literal text, or the translation key. */
    String getString();
}
