/*
 * Stand-in for the Google Maps SDK (com.google.android.gms.maps), a renderer that can't be had
 * here: a circle on the map, made by GoogleMap.addCircle, listed in the map's record until removed.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final LatLng center;
    private final double radius;
    private final float strokeWidth;
    private final int fillColor;
    private final boolean clickable;
    private final List<Circle> onMap;
    private Object tag;

    /** Made by GoogleMap.addCircle; onMap is the map's list of circles. */
    public Circle(CircleOptions options, List<Circle> onMap) {
        if (options.getCenter() == null) {
            throw new NullPointerException("a circle needs a center");
        }
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeWidth = options.getStrokeWidth();
        this.fillColor = options.getFillColor();
        this.clickable = options.isClickable();
        this.onMap = onMap;
    }

    public LatLng getCenter() {
        return center;
    }

    public double getRadius() {
        return radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void remove() {
        onMap.remove(this);
    }
}
