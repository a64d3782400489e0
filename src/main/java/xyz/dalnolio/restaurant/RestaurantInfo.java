/*
 * Holds one place's name, address, contact number, booking address, image address and description,
 * as given to the constructor. The getters only return these values and there is no setter, so an
 * item doesn't change after it is built.
 */
package xyz.dalnolio.restaurant;

/**
 * One place of a sub-category, as the server lists it.
 */
public class RestaurantInfo {
    private String name, address, contactNumber, bookNowUrl, imageUrl, description;

    /**
     * Argument order matters: all six are Strings, so swapped arguments still compile.
     */
    public RestaurantInfo(String name, String address, String contactNumber, String bookNowUrl,
                          String imageUrl, String description) {
        this.name = name;
        this.address = address;
        this.contactNumber = contactNumber;
        this.bookNowUrl = bookNowUrl;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getBookNowUrl() {
        return bookNowUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }
}
