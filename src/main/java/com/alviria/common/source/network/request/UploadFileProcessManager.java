/*
 * Tracks upload progress for several files at once. The constructor records each body's length
 * under its key. Each UploadFileRequestBody then reports the bytes it has written so far, and
 * onProgress passes that file's progress and the sum over all files to the listener.
 */
package com.alviria.common.source.network.request;

import com.alviria.common.source.network.callback.MultiUploadFileProgressListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 上传进度管理: keeps the bytes written of each file (by its key) and reports each file's progress
 * and the sum over all files to the listener, which may be null.
 */
public class UploadFileProcessManager {

    private HashMap<String, Long> mTotals = new HashMap<>();

    private HashMap<String, Long> mCurrents = new HashMap<>();

    private long mAllTotal;

    private MultiUploadFileProgressListener mListener;

    public UploadFileProcessManager(HashMap<String, RequestBody> requestBodies,
                                    MultiUploadFileProgressListener listener) {
        mListener = listener;
        for (Map.Entry<String, RequestBody> entry : requestBodies.entrySet()) {
            long length;
            try {
                length = entry.getValue().contentLength();
            } catch (IOException e) {
                // A length that cannot be read is stored as -1, the value RequestBody uses for an
                // unknown length; that file's single-file done flag then never becomes true.
                length = -1;
            }
            mTotals.put(entry.getKey(), length);
            mCurrents.put(entry.getKey(), 0L);
            // Unknown lengths add 0, so a 100-byte file plus a file of unknown length give an
            // overall total of 100.
            mAllTotal += Math.max(length, 0);
        }
    }

    /**
     * Called by UploadFileRequestBody with the bytes of one file written so far.
     */
    synchronized void onProgress(String key, long current) {
        mCurrents.put(key, current);
        if (mListener == null) {
            return;
        }
        long total = mTotals.get(key);
        mListener.onSingleUploadProgress(key, current, total, current == total);
        // Sums the latest count of every file. With files of 100 and 50 bytes, 60 and 50 written
        // give 110 of 150, and done is reported only when the sum reaches 150.
        long allCurrent = 0;
        for (long written : mCurrents.values()) {
            allCurrent += written;
        }
        mListener.onAllUploadProgress(allCurrent, mAllTotal, allCurrent == mAllTotal);
    }
}
