// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: abilities, inventory, food, game mode and messages.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.ForgeMod;

/**
 * A player, on either side. Players have the Forge reach attributes.
 */
public class Player extends LivingEntity {

    private final GameProfile profile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory();
    private final FoodData foodData = new FoodData();
    private GameType gameMode = GameType.SURVIVAL;
    /** Action-bar messages, newest last. */
    public final List<Component> actionBar = new ArrayList<>();
    /** Chat messages, newest last. */
    public final List<Component> chat = new ArrayList<>();

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
        addAttribute(ForgeMod.ENTITY_REACH.get());
        addAttribute(ForgeMod.BLOCK_REACH.get());
    }

    public Abilities m_150110_() {
        return abilities;
    }

    /** Sends the abilities to the client; nothing to send here. */
    public void m_6885_() {
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        // Always hotbar slot 0, unlike Minecraft, which uses the selected hotbar slot.
        return hand == InteractionHand.MAIN_HAND ? inventory.f_35974_.get(0) : inventory.f_35976_.get(0);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        (hand == InteractionHand.MAIN_HAND ? inventory.f_35974_ : inventory.f_35976_).set(0, stack);
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public GameProfile m_36316_() {
        return profile;
    }

    public String m_6302_() {
        return profile.getName();
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(profile.getName());
    }

    /**
     * The message is stored in a list here instead of being shown to or sent to the player.
     */
    public void m_5661_(Component message, boolean actionBarMessage) {
        (actionBarMessage ? actionBar : chat).add(message);
    }

    public GameType gameMode() {
        return gameMode;
    }

    /** Sets the game mode and the abilities that go with it. */
    protected void setGameModeAbilities(GameType mode) {
        this.gameMode = mode;
        abilities.f_35937_ = mode == GameType.CREATIVE;
        abilities.f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        abilities.f_35935_ = mode == GameType.SPECTATOR;
    }

    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_6087_() {
        return !m_5833_() && super.m_6087_();
    }
}
