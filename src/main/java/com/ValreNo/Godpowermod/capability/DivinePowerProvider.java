/*
 * Attaches one DivinePowerImpl and exposes it only for the DIVINE_POWER capability; orEmpty gives
 * an empty optional for any other capability. The same LazyOptional instance is returned on every
 * query, and the NBT methods pass straight through to the implementation. ID is the resource
 * location that names this attachment.
 */
package com.ValreNo.Godpowermod.capability;

import com.ValreNo.Godpowermod.Godpowermod;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Capability provider that attaches a {@link DivinePowerImpl}.
 */
public class DivinePowerProvider implements ICapabilitySerializable<CompoundTag> {

    public static final ResourceLocation ID = new ResourceLocation(Godpowermod.MOD_ID, "divine_power");

    private final DivinePowerImpl impl = new DivinePowerImpl();
    private final LazyOptional<IDivinePower> optional = LazyOptional.of(() -> impl);

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        return ModCapabilities.DIVINE_POWER.orEmpty(cap, optional);
    }

    @Override
    public CompoundTag serializeNBT() {
        return impl.serializeNBT();
    }

    @Override
    public void deserializeNBT(CompoundTag nbt) {
        impl.deserializeNBT(nbt);
    }
}
