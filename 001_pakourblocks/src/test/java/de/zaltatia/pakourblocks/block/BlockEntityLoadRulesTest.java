/*
 * Checks how ParkourBlockEntity reads a saved tag through m_142466_: which fields fall back to
 * defaults, which keep their old values, how a disguise's block properties are applied, and that
 * unknown ids are dropped without throwing. Each test builds a CompoundTag by hand, loads it into
 * an entity, then reads the fields back. The tests show that a MovementSequence compound in the
 * tag decides the outcome. With it, missing keys become defaults. Without it, pause and speed keep
 * their earlier values.
 */
package de.zaltatia.pakourblocks.block;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zaltatia.pakourblocks.HostBase;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

import org.junit.jupiter.api.Test;

class BlockEntityLoadRulesTest extends HostBase {
    /** A block entity in the server level with every field away from its default. */
    private static ParkourBlockEntity changed(BlockPos pos) {
        ParkourBlockEntity entity = server(parkour(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()));
        // Every value set here differs from what a load with missing keys yields (no effects,
        // speed 10, the block's own position, no disguise), so each later assertion can tell a
        // reset field from a kept one.
        entity.setEffects(List.of(new MobEffectInstance(MobEffects.ALL.get(0), 100, 1)));
        entity.setMovementSequence(sequence(4, Direction.EAST, 1));
        entity.setMovementEnabled(true);
        entity.setDestroyBlocks(true);
        entity.setBlocked(true);
        entity.setPaused(true);
        entity.setMovementSpeed(33);
        entity.setOriginalPos(new BlockPos(1, 2, 3));
        entity.setDisguiseState(block("minecraft:glass").m_49966_());
        return entity;
    }

    /**
     * An empty MovementSequence compound is enough to put the load on the path where missing keys
     * become defaults; the second test leaves it out to show the other path.
     */
    private static CompoundTag withSequence() {
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("MovementSequence", new CompoundTag());
        return tag;
    }

    /**
     * Scans the state's properties for one with the given name and returns its value as text, or
     * null when the state has no such property.
     */
    private static String property(BlockState state, String name) {
        for (Property<?> property : state.m_61147_()) {
            if (property.m_61708_().equals(name)) {
                return String.valueOf(state.m_61148_().get(property));
            }
        }
        return null;
    }

    @Test
    void missingKeysGiveDefaults() {
        BlockPos pos = new BlockPos(10, 64, 10);
        ParkourBlockEntity entity = changed(pos);
        CompoundTag tag = withSequence();
        // Only X and Y of the original position are given. The assertion below expects the block's
        // own position (10, 64, 10), not a mix such as (7, 70, 10), so a partial position is not
        // used.
        tag.m_128405_("OriginalPosX", 7);
        tag.m_128405_("OriginalPosY", 70);
        entity.m_142466_(tag);
        assertTrue(entity.getEffects().isEmpty());
        assertTrue(entity.getMovementSequence().getSteps().isEmpty());
        assertFalse(entity.isMovementEnabled());
        assertFalse(entity.canDestroyBlocks());
        assertFalse(entity.isBlocked());
        assertFalse(entity.isPaused());
        // Default speed 10 replaces the 33 set by changed.
        assertEquals(10, entity.getMovementSpeed());
        assertEquals(pos, entity.getOriginalPos());
        assertNull(entity.getDisguiseState());
    }

    @Test
    void tagWithoutSequenceResetsFlagsAndDisguiseButKeepsPauseAndSpeed() {
        BlockPos pos = new BlockPos(12, 64, 10);
        ParkourBlockEntity entity = changed(pos);
        CompoundTag tag = new CompoundTag();
        // These keys hold non-default values, but with no MovementSequence key they are not
        // applied. Enabled and destroy still end false, pause stays true from changed despite
        // IsPaused false, and speed stays 33 despite MovementSpeed 5.
        tag.m_128379_("MovementEnabled", true);
        tag.m_128379_("DestroyBlocks", true);
        tag.m_128379_("IsPaused", false);
        tag.m_128405_("MovementSpeed", 5);
        entity.m_142466_(tag);
        assertTrue(entity.getMovementSequence().getSteps().isEmpty());
        assertFalse(entity.isMovementEnabled());
        assertFalse(entity.canDestroyBlocks());
        assertFalse(entity.isBlocked());
        assertEquals(pos, entity.getOriginalPos());
        assertNull(entity.getDisguiseState());
        assertTrue(entity.isPaused());
        assertEquals(33, entity.getMovementSpeed());
    }

    @Test
    void disguisePropertiesApplyByNameAndBadValuesKeepDefaults() {
        ParkourBlockEntity entity = server(parkour(14, 64, 10));
        CompoundTag properties = new CompoundTag();
        // A furnace has a facing property, so "east" is applied. "maybe" is no valid value for
        // lit, so lit keeps its default false. A furnace has no color property, so "color" is
        // ignored.
        properties.m_128359_("facing", "east");
        properties.m_128359_("lit", "maybe");
        properties.m_128359_("color", "red");
        CompoundTag disguise = new CompoundTag();
        disguise.m_128359_("Name", "minecraft:furnace");
        disguise.m_128365_("Properties", properties);
        CompoundTag tag = withSequence();
        tag.m_128365_("DisguiseState", disguise);
        entity.m_142466_(tag);
        BlockState state = entity.getDisguiseState();
        assertEquals(block("minecraft:furnace"), state.m_60734_());
        assertEquals("east", property(state, "facing"));
        assertEquals("false", property(state, "lit"));
    }

    @Test
    void unparseableDisguiseNameAndUnknownEffectsAreLeftOut() {
        ParkourBlockEntity entity = server(parkour(16, 64, 10));
        CompoundTag disguise = new CompoundTag();
        // A name that cannot be parsed as an id leaves the disguise null, while the rest of the
        // tag, such as speed 6, still loads.
        disguise.m_128359_("Name", "Not An Id!");
        CompoundTag tag = withSequence();
        tag.m_128365_("DisguiseState", disguise);
        tag.m_128405_("MovementSpeed", 6);
        ListTag effects = new ListTag();
        // The first id is not in the effect registry and is dropped. Only minecraft:speed is kept,
        // and the assertion below compares it with MobEffects.ALL.get(0).
        for (String id : List.of("othermod:gone", "minecraft:speed")) {
            CompoundTag effect = new CompoundTag();
            effect.m_128359_("Id", id);
            effect.m_128405_("Duration", 40);
            effects.add(effect);
        }
        tag.m_128365_("Effects", effects);
        assertDoesNotThrow(() -> entity.m_142466_(tag));
        assertEquals(6, entity.getMovementSpeed());
        assertNull(entity.getDisguiseState());
        assertEquals(List.of(MobEffects.ALL.get(0)), entity.getEffects().stream().map(MobEffectInstance::m_19544_).toList());
        // Saving the partly loaded entity must not throw either.
        assertDoesNotThrow(entity::saveWithoutMetadata);
    }
}
