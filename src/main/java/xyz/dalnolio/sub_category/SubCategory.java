/*
 * Holds one sub-category's id, title and image address as passed in; each getter returns its
 * field, and nothing changes the fields afterwards.
 */
package xyz.dalnolio.sub_category;

/**
 * One sub-category of a category, as the server lists it.
 */
public class SubCategory {
    private String id, title, subCategoryImageUrl;

    public SubCategory(String id, String title, String subCategoryImageUrl) {
        this.id = id;
        this.title = title;
        this.subCategoryImageUrl = subCategoryImageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubCategoryImageUrl() {
        return subCategoryImageUrl;
    }
}
