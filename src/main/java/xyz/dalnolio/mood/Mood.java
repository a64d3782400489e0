/*
 * Holds one mood's id, name and full image address; MoodActivity builds it from the server list
 * and MoodAdapter reads it for each row.
 */
package xyz.dalnolio.mood;

/**
 * One mood, as the server lists it.
 */
public class Mood {
    private String id, mood, imageUrl;

    public Mood(String id, String mood, String imageUrl) {
        this.id = id;
        this.mood = mood;
        this.imageUrl = imageUrl;
    }

    public String getId() {
        return id;
    }

    public String getMood() {
        return mood;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
