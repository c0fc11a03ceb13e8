/*
 * Two process-wide executors created when the class loads: a fixed pool of 8 threads for parallel
 * work, and a single-thread executor that runs tasks one at a time in submission order.
 */
package com.alviria.helper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/***
 * 线程池
 */
public class ExecutorServiceUtil {


    private static ExecutorService sExecutorService =
            Executors.newFixedThreadPool(8);

    public static ExecutorService getExecutorService(){
        return sExecutorService;
    }

    private static ExecutorService sSingleThreadExecutor =
            Executors.newSingleThreadExecutor();
    public static ExecutorService getSingleExecutorService(){
        return sSingleThreadExecutor;
    }
}
