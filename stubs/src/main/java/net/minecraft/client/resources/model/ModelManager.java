// Stand-in for Minecraft 1.20.1: bakes a plain cube model for every block state.
package net.minecraft.client.resources.model;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class ModelManager {
    private static final ResourceLocation GRASS_BLOCK = new ResourceLocation("minecraft", "grass_block");

    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missing = cube(new ResourceLocation("minecraft", "missingno"), false);

    /**
     * Minecraft's ModelManager loads models from resource files. This one gives each registered
     * block a single cube whose faces all use a sprite named block/ plus the block's path, with
     * only grass_block's top face tinted, and maps every state of the block to that cube.
     */
    public void bake() {
        models.clear();
        for (Block block : BuiltInRegistries.f_256975_) {
            ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(block);
            BakedModel model = cube(new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_()),
                    id.equals(GRASS_BLOCK));
            for (BlockState state : block.f_49792_.getPossibleStates()) {
                models.put(location(state), model);
            }
        }
    }

    public Map<ResourceLocation, BakedModel> getModels() {
        return models;
    }

    /**
     * Takes a state, unlike Minecraft's lookup by model location, and falls back to the missingno
     * cube.
     */
    public BakedModel getModel(BlockState state) {
        return models.getOrDefault(location(state), missing);
    }

    private static ModelResourceLocation location(BlockState state) {
        Map<String, String> values = new TreeMap<>();
        state.m_61148_().forEach((property, value) -> values.put(property.m_61708_(), valueName(property, value)));
        String variant = values.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining(","));
        return new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()), variant);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String valueName(Property property, Comparable value) {
        return property.m_6940_(value);
    }

    private static BakedModel cube(ResourceLocation spriteName, boolean tintedTop) {
        TextureAtlasSprite sprite = TextureAtlasSprite.of(spriteName);
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        for (Direction face : Direction.values()) {
            faces.put(face, List.of(new BakedQuad(face, sprite, tintedTop && face == Direction.UP ? 0 : -1)));
        }
        return new Cube(faces, sprite);
    }

    private record Cube(Map<Direction, List<BakedQuad>> faces, TextureAtlasSprite sprite) implements BakedModel {
        private static final ItemTransforms TRANSFORMS = new ItemTransforms();
        private static final ItemOverrides OVERRIDES = new ItemOverrides();

        @Override
        public List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource rand) {
            return side == null ? List.of() : faces.get(side);
        }

        @Override
        public boolean m_7541_() {
            return true;
        }

        @Override
        public boolean m_7539_() {
            return true;
        }

        @Override
        public boolean m_7547_() {
            return true;
        }

        @Override
        public boolean m_7521_() {
            return false;
        }

        @Override
        public TextureAtlasSprite m_6160_() {
            return sprite;
        }

        @Override
        public ItemTransforms m_7442_() {
            return TRANSFORMS;
        }

        @Override
        public ItemOverrides m_7343_() {
            return OVERRIDES;
        }
    }
}
