/*
 * Keeps process-wide tracking flags as private statics behind plain getters and setters. There is
 * an online flag and a collection-thread flag for tracking, the same pair for patrol, and a
 * lock-screen polling flag. All five start false whenever the class is loaded and then hold
 * whatever the last setter call stored, with no check on the caller.
 */
package com.jalnorex.zpubtrack.constant;

public class TrackConstant {
    /**
     * 是否在线
     */
    private static boolean offOnLine = false;
    /**
     * 采集线程是否正在执行
     */
    private static boolean collectionThreadRunning = false;

    /**
     * 是否在线
     */
    private static boolean PatrolOffOnLine = false;
    /**
     * 采集线程是否正在执行
     */
    private static boolean PatrolCollectionThreadRunning = false;

    public static boolean isOffOnLine() {
        return offOnLine;
    }

    public static void setOffOnLine(boolean offOnLine) {
        TrackConstant.offOnLine = offOnLine;
    }

    public static boolean isCollectionThreadRunning() {
        return collectionThreadRunning;
    }

    public static void setCollectionThreadRunning(boolean collectionThreadRunning) {
        TrackConstant.collectionThreadRunning = collectionThreadRunning;
    }

    /**
     * The patrol pair is independent of offOnLine and collectionThreadRunning; setting one pair
     * never changes the other.
     */
    public static boolean isPatrolOffOnLine() {
        return PatrolOffOnLine;
    }

    public static void setPatrolOffOnLine(boolean patrolOffOnLine) {
        PatrolOffOnLine = patrolOffOnLine;
    }

    public static boolean isPatrolCollectionThreadRunning() {
        return PatrolCollectionThreadRunning;
    }

    public static void setPatrolCollectionThreadRunning(boolean patrolCollectionThreadRunning) {
        PatrolCollectionThreadRunning = patrolCollectionThreadRunning;
    }

    /** 是否开始轮询锁屏定位 */
    private static boolean isStartLockScreen = false;

    public static boolean isIsStartLockScreen() {
        return isStartLockScreen;
    }

    public static void setIsStartLockScreen(boolean isStartLockScreen) {
        TrackConstant.isStartLockScreen = isStartLockScreen;
    }

}
