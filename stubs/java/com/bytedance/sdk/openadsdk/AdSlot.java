/* Stand-in for the ByteDance ad SDK (not served by any registry): only the members this app calls. */
package com.bytedance.sdk.openadsdk;

/**
 * 广告位请求参数
 */
public class AdSlot {
    final String mCodeId;
    final int mImageWidth;
    final int mImageHeight;
    final int mOrientation;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mImageWidth = builder.mImageWidth;
        mImageHeight = builder.mImageHeight;
        mOrientation = builder.mOrientation;
    }

    public static class Builder {
        private String mCodeId;
        private int mImageWidth;
        private int mImageHeight;
        private int mOrientation;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mImageWidth = width;
            mImageHeight = height;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mOrientation = orientation;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
