// Stand-in for a recorded AMap track (points, distance in metres); the stand-in track client never returns one.
package com.amap.api.track.query.entity;

import java.util.ArrayList;

public class Track {
    private final ArrayList<Point> points = new ArrayList<>();
    private double distance;

    public ArrayList<Point> getPoints() {
        return points;
    }

    public double getDistance() {
        return distance;
    }
}
