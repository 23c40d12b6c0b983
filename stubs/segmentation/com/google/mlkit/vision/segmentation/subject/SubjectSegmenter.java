// Stand-in for ML Kit's subject segmenter client (not served): an optional module that asks for no features.
// process() has no model: the subject is every pixel that differs from the image's border colour (the most
// frequent colour on its edge); the foreground bitmap keeps those pixels and makes the rest transparent.
package com.google.mlkit.vision.segmentation.subject;

import android.graphics.Bitmap;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class SubjectSegmenter implements OptionalModuleApi {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /** Largest per-channel difference still counted as the border colour. */
    private static final int TOLERANCE = 24;

    public final SubjectSegmenterOptions options;

    SubjectSegmenter(SubjectSegmenterOptions options) {
        this.options = options;
    }

    @Override
    public Feature[] getOptionalFeatures() {
        return new Feature[0];
    }

    /** Nothing to release: the stand-in holds no model. */
    public void close() {
    }

    public Task<SubjectSegmentationResult> process(InputImage image) {
        if (image.getWidth() < 32 || image.getHeight() < 32) {
            return Tasks.forException(new MlKitException("InputImage width and height should be at least 32!", 3));
        }
        Bitmap source = image.getBitmapInternal();
        return Tasks.call(EXECUTOR, () -> new SubjectSegmentationResult(options.foregroundBitmap ? foreground(source) : null));
    }

    private static Bitmap foreground(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int border = borderColor(pixels, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if (near(pixels[i], border)) pixels[i] = 0;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static int borderColor(int[] pixels, int w, int h) {
        Map<Integer, Integer> counts = new HashMap<>();
        for (int x = 0; x < w; x++) {
            counts.merge(pixels[x], 1, Integer::sum);
            counts.merge(pixels[(h - 1) * w + x], 1, Integer::sum);
        }
        for (int y = 1; y < h - 1; y++) {
            counts.merge(pixels[y * w], 1, Integer::sum);
            counts.merge(pixels[y * w + w - 1], 1, Integer::sum);
        }
        int best = pixels[0];
        int bestCount = 0;
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            if (e.getValue() > bestCount) {
                best = e.getKey();
                bestCount = e.getValue();
            }
        }
        return best;
    }

    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >> shift) & 0xff) - ((b >> shift) & 0xff)) > TOLERANCE) return false;
        }
        return true;
    }
}
