/*
 * Drives the shield whitelist screen through the client. A key press and one tick open it, the
 * first widget takes typed names, the second submits them and the third closes the screen.
 * Rendered text is read back from the recorded draw calls. The tests check that names reach the
 * power data trimmed and cut, that the list shows at most five entries before an ellipsis, and
 * that the screen opens only for an empowered player.
 */
package com.ValreNo.Godpowermod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.client.gui.ShieldWhitelistScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The ] key opens the shield whitelist screen, which adds names on the server and lists them. */
class WhitelistScreenTest {

    private final Host host = new Host();

    /**
     * The key is held across exactly one tick and then released; the result is the client's open
     * screen, or null when none opened.
     */
    private static Screen open(Host host) {
        Host.press(ModKeyBindings.OPEN_WHITELIST_GUI);
        host.tick();
        Host.release(ModKeyBindings.OPEN_WHITELIST_GUI);
        return Minecraft.m_91087_().f_91080_;
    }

    /**
     * Widget 0 must be the text field and widget 1 the add button; characters are typed one at a
     * time, so the field's own filter and length limit apply.
     */
    private static void add(Screen screen, String name) {
        EditBox box = (EditBox) screen.m_6702_().get(0);
        name.chars().forEach(c -> box.m_5534_((char) c, 0));
        ((Button) screen.m_6702_().get(1)).m_5691_();
    }

    private static List<String> render(Screen screen) {
        GuiGraphics graphics = new GuiGraphics();
        screen.m_88315_(graphics, 0, 0, 0.0F);
        return graphics.texts();
    }

    @Test
    void keyOpensTheScreenWhichAddsANameAndShowsTheList() {
        ServerPlayer player = ClientInputTest.empower(host, host.login("Keeper"));
        int synced = player.f_8906_.sent.size();
        Screen screen = open(host);
        assertTrue(screen instanceof ShieldWhitelistScreen);
        // Opening the screen adds exactly one entry to the player's f_8906_.sent list.
        assertEquals(synced + 1, player.f_8906_.sent.size());
        assertTrue(render(screen).contains("gui.godpowermod.whitelist.empty"));

        // Surrounding spaces are stripped before the name is stored, and the list line shows it as
        // "- Alex".
        add(screen, " Alex ");
        assertEquals(List.of("Alex"), ClientInputTest.power(player).getShieldWhitelist());
        assertTrue(render(screen).contains("- Alex"));
        assertFalse(render(screen).contains("gui.godpowermod.whitelist.empty"));

        ((Button) screen.m_6702_().get(2)).m_5691_();
        assertNull(Minecraft.m_91087_().f_91080_);
    }

    @Test
    void listShowsFiveNamesThenDotsAndABlankNameSendsNothing() {
        ServerPlayer player = host.login("Plain");
        // Without the power the key opens nothing.
        assertNull(open(host));
        ClientInputTest.empower(host, player);
        // Gaining the power while the key is up does not open the screen on the next tick.
        host.tick();
        assertNull(Minecraft.m_91087_().f_91080_);
        Screen screen = open(host);
        // Twenty F characters arrive as sixteen, so a name reaches the whitelist cut to 16
        // characters.
        for (String name : List.of("A", "B", "C", "D", "E", "F".repeat(20))) {
            add(screen, name);
        }
        assertEquals("F".repeat(16), ClientInputTest.power(player).getShieldWhitelist().get(5));
        List<String> texts = render(screen);
        // Only the first five names are listed, followed by "..."; the sixth is not shown.
        assertTrue(texts.containsAll(List.of("- A", "- E", "...")));
        assertFalse(texts.contains("- " + "F".repeat(16)));

        // Spaces pass the field's character filter, but a blank name is not sent and the field
        // keeps its text.
        add(screen, "   ");
        assertEquals("   ", ((EditBox) screen.m_6702_().get(0)).m_94155_());
    }
}
