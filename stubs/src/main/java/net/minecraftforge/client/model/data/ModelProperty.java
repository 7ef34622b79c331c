// Stand-in for Forge 47: a key of model data.
package net.minecraftforge.client.model.data;

public class ModelProperty<T> {
}
