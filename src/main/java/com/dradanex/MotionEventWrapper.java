package com.dradanex;

/**
 * One touch event as the renderer reads it: action, pointer id and position.
 */
public class MotionEventWrapper {
    int Type;
    int ID;
    float PosX;
    float PosY;

    void set(MotionEventWrapper other) {
        Type = other.Type;
        ID = other.ID;
        PosX = other.PosX;
        PosY = other.PosY;
    }
}
