package com.elsavia.tjapp.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared pool for short background work (searches, file scans).
 */
public class ThreadManager {

    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
}
