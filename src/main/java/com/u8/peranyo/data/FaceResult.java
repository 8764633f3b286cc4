/*
 * Holds two int face-check scores, similarity and liveness, each 0 until assigned.
 */
package com.u8.peranyo.data;

public final class FaceResult {
    /**
     * 相似度
     */
    private int similarity;
    /**
     * 活体值
     */
    private int livenessScore;
}
