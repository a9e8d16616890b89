/*
 * Configuration item with both capitalized and lowercase field sets.
 */
package usdk.co.aranda.entities;

public class ConfigurationItem {
    public int Id, CategoryId, brandId, modelId, id;
    public String Name, Model, Brand, Serial, AssetTag, assetTag, brandName, serial, CategoryName, modelName, name;
}
