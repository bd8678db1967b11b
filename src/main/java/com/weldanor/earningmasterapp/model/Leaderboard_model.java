/*
 * Holds one leaderboard row for LeaderboardAdapter: rank as an int, and name, points and image as
 * strings shown as given.
 */
package com.weldanor.earningmasterapp.model;

public class Leaderboard_model {
    String name,points,image;
    int rank;

    public Leaderboard_model(String name, String points, String image, int rank) {
        this.name = name;
        this.points = points;
        this.image = image;
        this.rank = rank;
    }

    public String getName() {
        return name;
    }

    public String getPoints() {
        return points;
    }

    public String getImage() {
        return image;
    }

    public int getRank() {
        return rank;
    }
}
