/*
 * Receives upload progress for all files combined and for each file by its key.
 */
package com.alviria.common.source.network.callback;

public interface MultiUploadFileProgressListener {

	void onAllUploadProgress(long current, long total, boolean done);

	void onSingleUploadProgress(
			String key,long current, long total, boolean done);
}
