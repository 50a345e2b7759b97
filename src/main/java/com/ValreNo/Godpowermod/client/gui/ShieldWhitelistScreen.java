/*
 * Shows a centered panel where names typed in a text box are trimmed and sent to the server as
 * AddWhitelistPacket, and lists the shield whitelist held in ClientAbilityState. The overridden
 * m_7856_ sends a RequestWhitelistPacket and then places the box and two buttons relative to the
 * panel's top-left corner. m_88315_ works out that corner the same way on every call, so both
 * methods must keep the same centering formula for the drawn panel to line up with the widgets.
 */
package com.ValreNo.Godpowermod.client.gui;

import com.ValreNo.Godpowermod.client.ClientAbilityState;
import com.ValreNo.Godpowermod.network.ModNetwork;
import com.ValreNo.Godpowermod.network.packet.AddWhitelistPacket;
import com.ValreNo.Godpowermod.network.packet.RequestWhitelistPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ShieldWhitelistScreen extends Screen {

    /**
     * The done button's y is worked out from PANEL_HEIGHT, so changing the height also moves that
     * button.
     */
    private static final int PANEL_WIDTH = 220;
    private static final int PANEL_HEIGHT = 210;

    private EditBox nameBox;

    public ShieldWhitelistScreen() {
        super(Component.m_237115_("gui.godpowermod.whitelist.title"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        ModNetwork.CHANNEL.sendToServer(new RequestWhitelistPacket());

        // Centers the panel: with f_96543_ at 320, (320 - 220) / 2 gives 50, so the panel spans 50
        // to 270.
        int panelLeft = (this.f_96543_ - PANEL_WIDTH) / 2;
        int panelTop = (this.f_96544_ - PANEL_HEIGHT) / 2;

        this.nameBox = new EditBox(this.f_96547_, panelLeft + 20, panelTop + 40, 180, 20,
                Component.m_237115_("gui.godpowermod.whitelist.input"));
        this.nameBox.m_94199_(16);
        this.nameBox.m_257771_(Component.m_237115_("gui.godpowermod.whitelist.hint"));
        this.m_142416_(this.nameBox);

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.godpowermod.whitelist.add"), button -> onAddClicked())
                .m_252987_(panelLeft + 20, panelTop + 68, 180, 20)
                .m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), button -> this.m_7379_())
                .m_252987_(panelLeft + 20, panelTop + PANEL_HEIGHT - 28, 180, 20)
                .m_253136_());

        this.m_264313_(this.nameBox);
    }

    private void onAddClicked() {
        // Because of the trim, a name made only of spaces counts as empty, so nothing is sent and
        // the box keeps its text.
        String name = nameBox.m_94155_().trim();
        if (name.isEmpty()) {
            return;
        }
        ModNetwork.CHANNEL.sendToServer(new AddWhitelistPacket(name));
        nameBox.m_94144_("");
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);

        int panelLeft = (this.f_96543_ - PANEL_WIDTH) / 2;
        int panelTop = (this.f_96544_ - PANEL_HEIGHT) / 2;

        graphics.m_280509_(panelLeft, panelTop, panelLeft + PANEL_WIDTH, panelTop + PANEL_HEIGHT, 0xC0101010);
        // The second fill is inset by one on every side, which leaves a one-unit border of the
        // first color.
        graphics.m_280509_(panelLeft + 1, panelTop + 1, panelLeft + PANEL_WIDTH - 1, panelTop + PANEL_HEIGHT - 1, 0xA0303030);

        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, panelTop + 12, 0xFFFFFF);

        // Read again on every call rather than cached, so the list shows whatever this state holds
        // at draw time.
        List<String> whitelist = ClientAbilityState.getShieldWhitelist();
        graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.godpowermod.whitelist.list"), panelLeft + 20, panelTop + 96, 0xA0A0A0, false);

        int y = panelTop + 110;
        int shown = 0;
        for (String name : whitelist) {
            // Only the first five entries fit in the panel
            if (shown >= 5) {
                // With seven names, rows are drawn at panelTop + 110, 122, 134, 146 and 158, and
                // the sixth row at 170 gets this ellipsis instead of a name.
                graphics.m_280056_(this.f_96547_, "...", panelLeft + 28, y, 0x808080, false);
                break;
            }
            graphics.m_280056_(this.f_96547_, "- " + name, panelLeft + 28, y, 0xE0E0E0, false);
            y += 12;
            shown++;
        }

        // An empty list skips the loop, so y is still panelTop + 110 and this message takes the
        // first row.
        if (whitelist.isEmpty()) {
            graphics.m_280614_(this.f_96547_, Component.m_237115_("gui.godpowermod.whitelist.empty"), panelLeft + 28, y, 0x808080, false);
        }

        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
