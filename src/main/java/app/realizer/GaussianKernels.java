/*
 * Builds ten Gaussian blur operators of increasing strength once, when the class loads. Each comes
 * both as a separable pair, a horizontal row and a vertical column, and as a full 2D kernel.
 * Weights come from averaging the Gaussian density over each pixel cell, then dividing by their
 * total, so each kernel sums to about one and keeps image brightness. Entry j of both static
 * arrays uses the same size and sigma.
 */
package app.realizer;

import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;

/**
 * Gaussian kernels for blurring en an image with the gaussian filter. 
 */
final class GaussianKernels {
    static ConvolveOp[][] separableKernels;
    static ConvolveOp[] kernels2D;

    static {
        // Sizes and sigmas are paired by index, and each array has ten entries to match the ten
        // rows allocated below; for example, index 0 gives a 5-wide kernel with sigma 0.5.
        final int[] kernelSizes = new int[]{5, 7, 9, 9, 11, 11, 13, 13, 15, 15};
        final double[] sigmas = new double[]{0.5,
                                             1.0, 1.5, 2.0, 2.33, 2.66, 3.0,
                                             3.33, 3.66, 4.0};

        separableKernels = new ConvolveOp[10][2];
        kernels2D = new ConvolveOp[10];

        for (int j = 0; j < separableKernels.length; j++) {
            // Slot 0 is a size-by-1 horizontal kernel and slot 1 a 1-by-size vertical one built
            // from the same row, so applying both in turn approximates the 2D blur.
            separableKernels[j][0] =
                    new ConvolveOp(new Kernel(kernelSizes[j], 1,
                                              gaussianRow(sigmas[j],
                    kernelSizes[j])));
            separableKernels[j][1] =
                    new ConvolveOp(new Kernel(1, kernelSizes[j],
                                              gaussianRow(sigmas[j],
                    kernelSizes[j])));

            kernels2D[j] =
                    new ConvolveOp(new Kernel(kernelSizes[j], kernelSizes[j],
                                              gaussianMatrix(sigmas[j],
                    kernelSizes[j])));
        }
    }

    static double gaussianWeight(double sigma, double x) {
        double a = 1.0 / (Math.sqrt(2 * Math.PI) * sigma);
        double sum = 0.0;

        // Averages the density over 11 samples from x-0.5 to x+0.5 to approximate the pixel cell's
        // area. The x+0.55 bound lies halfway between the last sample and the next, so rounding in
        // the 0.1 steps neither drops the last sample nor adds a twelfth.
        for (double test = x - 0.5; test < x + 0.55; test += 0.1) {
            sum += a * Math.pow(Math.E, -test * test / (2 * sigma * sigma));
        }

        // Divides by the 11 samples taken, giving the mean density over the cell.
        return sum / 11.0;
    }

    static double gaussianWeight2D(double sigma, double x, double y) {
        double a = 1.0 / (2.0 * Math.PI * sigma * sigma);
        double sum = 0.0;

        for (double k = y - 0.5; k < y + 0.55; k += 0.1) {
            for (double j = x - 0.5; j < x + 0.55; j += 0.1) {
                sum +=
                        a * Math.pow(Math.E, -(j * j + k * k) / (2 * sigma * sigma));
            }
        }

        // The nested loops take 11 by 11 = 121 samples over the square cell, hence the divisor.
        return sum / 121.0;
    }

    static float[] gaussianRow(double sigma, int size) {
        float[] row = new float[size];
        float sum = 0.0f;

        for (int i = 0; i < size; i++) {
            float w = (float) gaussianWeight(sigma, i - size * 0.5);
            row[i] = w;
            sum += w;
        }

        // Normalises so the weights total 1 up to float rounding; without this the blur would
        // brighten or darken the image.
        for (int i = 0; i < row.length; i++) {
            row[i] /= sum;
        }

        return row;
    }

    static float[] gaussianMatrix(double sigma, int size) {
        float[] matrix = new float[size * size];
        float sum = 0.0f;

        for (int j = 0; j < size; j++) {
            for (int i = 0; i < size; i++) {
                float w =
                        (float) gaussianWeight2D(sigma, i - size * 0.5, j - size * 0.5);
                // Row-major order, with i as the column, which is the layout Kernel reads from its
                // data array.
                matrix[i + j * size] = w;
                sum += w;
            }
        }

        for (int i = 0; i < matrix.length; i++) {
            matrix[i] /= sum;
        }

        return matrix;
    }

}
