package com.threed.jpct.benchxl;

/**
 * The outcome of one benchmark part, filled in by AbstractBenchmark.dispose().
 */
public class BenchmarkResult {

	public int frames = 0;

	/**
	 * This is a long because 6000 frames of 800x480 already pass the range of an int.
	 */
	public long pixels = 0;

	public long time = 0;

}
