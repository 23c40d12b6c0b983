// Stand-in for ML Kit's subject segmenter client (not served): an optional module that asks for no features.
package com.google.mlkit.vision.segmentation.subject;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;

public final class SubjectSegmenter implements OptionalModuleApi {
    public final SubjectSegmenterOptions options;

    SubjectSegmenter(SubjectSegmenterOptions options) {
        this.options = options;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }
}
