/*
 * Fixes how DisguiseType.fromBlockId maps a block id to a disguise type. An id equal to a type's
 * own block id returns that type. Otherwise words in the id are tried in a fixed order, and STONE
 * results when none match. Only GRASS_BLOCK and CORAL_BLOCK are biome dependent.
 */
package de.zaltatia.pakourblocks.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zaltatia.pakourblocks.block.ParkourBlock.DisguiseType;

import org.junit.jupiter.api.Test;

class DisguiseTypeRulesTest {
    @Test
    void exactIdWinsOverEveryFallbackWord() {
        for (DisguiseType type : DisguiseType.values()) {
            assertEquals(type, DisguiseType.fromBlockId(type.getBlockId()));
        }
        // Both ids contain a fallback word ("concrete", "sand") that would pick another type, so
        // the exact-id match must be tried first.
        assertEquals(DisguiseType.CONCRETE_POWDER, DisguiseType.fromBlockId("minecraft:concrete_powder"));
        assertEquals(DisguiseType.RED_SANDSTONE, DisguiseType.fromBlockId("minecraft:red_sandstone"));
    }

    @Test
    void fallbackWordsAreTriedInOrder() {
        // Each pair is an id and the expected type name. Mixed ids show the order in which words
        // are tried. "glass_leaves" gives GRASS_BLOCK, so leaves is tried before glass.
        // "dirt_sand" gives SAND and "sand_ore" gives STONE, so ore comes before sand and sand
        // before dirt.
        String[][] cases = {
            {"minecraft:white_wool", "STONE"},
            {"minecraft:leaves_wool", "STONE"},
            {"minecraft:oak_leaves", "GRASS_BLOCK"},
            {"minecraft:glass_leaves", "GRASS_BLOCK"},
            {"minecraft:white_stained_glass", "GLASS"},
            {"minecraft:white_concrete", "CONCRETE"},
            {"minecraft:white_concrete_powder", "CONCRETE"},
            {"minecraft:white_terracotta", "TERRACOTTA"},
            {"minecraft:crimson_planks", "OAK_PLANKS"},
            {"minecraft:oak_log", "OAK_PLANKS"},
            {"minecraft:redstone_ore", "STONE"},
            {"minecraft:sandstone", "SAND"},
            {"minecraft:sand_ore", "STONE"},
            {"minecraft:coarse_dirt", "DIRT"},
            {"minecraft:dirt_sand", "SAND"},
            {"minecraft:cobweb", "STONE"},
            {"other:thing", "STONE"}
        };
        for (String[] c : cases) {
            assertEquals(DisguiseType.valueOf(c[1]), DisguiseType.fromBlockId(c[0]), c[0]);
        }
    }

    @Test
    void onlyGrassAndCoralAreBiomeDependent() {
        for (DisguiseType type : DisguiseType.values()) {
            assertEquals(type == DisguiseType.GRASS_BLOCK || type == DisguiseType.CORAL_BLOCK, type.isBiomeDependent(),
                    type.name());
        }
    }
}
