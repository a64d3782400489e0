package xyz.dalnolio.category;

/**
 * One category of a mood, as the server lists it.
 */
public class Category {
    private String id, title, imageUrl;

    public Category(String id, String title, String imageUrl) {
        this.id = id;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
