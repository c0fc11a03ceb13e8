/*
 * Receives progress of a single upload as current and total counts plus a done flag.
 */
package com.alviria.common.source.network.callback;

public interface UploadFileProgressListener {
	public void onUploadProgress(long current, long total, boolean done);
}
