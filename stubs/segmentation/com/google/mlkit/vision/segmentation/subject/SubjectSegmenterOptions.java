// Stand-in for ML Kit's subject-segmentation options (play-services-mlkit-subject-segmentation is not served).
package com.google.mlkit.vision.segmentation.subject;

public final class SubjectSegmenterOptions {
    /**
     * The segmenter here never produces a confidence mask, even when this is set.
     */
    public final boolean foregroundConfidenceMask;
    public final boolean foregroundBitmap;

    SubjectSegmenterOptions(Builder builder) {
        this.foregroundConfidenceMask = builder.foregroundConfidenceMask;
        this.foregroundBitmap = builder.foregroundBitmap;
    }

    public static final class Builder {
        boolean foregroundConfidenceMask;
        boolean foregroundBitmap;

        public Builder enableForegroundConfidenceMask() {
            foregroundConfidenceMask = true;
            return this;
        }

        public Builder enableForegroundBitmap() {
            foregroundBitmap = true;
            return this;
        }

        public SubjectSegmenterOptions build() {
            return new SubjectSegmenterOptions(this);
        }
    }
}
