package app.coverage;

import android.util.Pair;

/**
 * Splits a video into 20 equal parts and marks each part once a second inside it has played.
 */
public class CoverageCalculator {
    public final int[] coveredIndices = new int[20];
    public final int durationSeconds;

    public CoverageCalculator(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }

    /** Marks the part holding this second and returns (part index, its new value). */
    public Pair<Integer, Integer> getCoverage(int second) {
        int index = durationSeconds <= 0 ? 0 : (int) ((long) second * 20 / durationSeconds);
        index = Math.max(0, Math.min(19, index));
        coveredIndices[index] = 1;
        return new Pair<>(index, coveredIndices[index]);
    }
}
